// Stand-in for Minecraft's EntityRendererProvider: makes a renderer from the shared render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Has no item-in-hand renderer or resource manager, unlike Minecraft's context.
     */
    record Context(EntityRenderDispatcher getEntityRenderDispatcher, ItemRenderer getItemRenderer,
                   BlockRenderDispatcher getBlockRenderDispatcher, EntityModelSet getModelSet, Font getFont) {
        public ModelPart bakeLayer(ModelLayerLocation layer) {
            return getModelSet.bakeLayer(layer);
        }
    }
}
