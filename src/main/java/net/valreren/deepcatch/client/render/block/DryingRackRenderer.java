/*
 * Draws each non-empty slot of a drying rack as a small item hung along the rack's bar, turned to
 * match the block's FACING and swaying with game time.
 */
package net.valreren.deepcatch.client.render.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.block.MachineBlock;
import net.valreren.deepcatch.block.entity.DryingRackBlockEntity;

/** Renders the items hung on the rack, swaying gently along its bar. */
public class DryingRackRenderer implements BlockEntityRenderer<DryingRackBlockEntity> {

    private final ItemRenderer items;

    public DryingRackRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.getItemRenderer();
    }

    @Override
    public void render(DryingRackBlockEntity rack, float pt, PoseStack pose, MultiBufferSource buffer, int light, int overlay) {
        Direction facing = rack.getBlockState().getValue(MachineBlock.FACING);
        // Sway time falls back to 0 when the block entity has no level, which freezes the swaying.
        float time = rack.getLevel() == null ? 0f : rack.getLevel().getGameTime() + pt;
        // Each slot is drawn between its own push and pop, so one slot's transforms never carry
        // over to the next.
        for (int slot = 0; slot < DryingRackBlockEntity.SLOTS; slot++) {
            ItemStack stack = rack.displayed(slot);
            if (stack.isEmpty()) continue;
            pose.pushPose();
            pose.translate(0.5, 0.0, 0.5);
            pose.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
            // Spread the slots along the bar
            pose.translate(-0.33 + slot * 0.22, 0.55, 0.0);
            // Each item swings up to 4 degrees about Z; adding the slot index to the phase keeps
            // neighbouring items out of step.
            pose.mulPose(Axis.ZP.rotationDegrees((float) Math.sin(time * 0.05 + slot) * 4f));
            pose.mulPose(Axis.ZP.rotationDegrees(-90f));
            pose.scale(0.45f, 0.45f, 0.45f);
            // The seed mixes the block position with the slot, so identical items in different
            // slots or on different racks get different seeds.
            items.renderStatic(stack, ItemDisplayContext.FIXED, light, overlay, pose, buffer, rack.getLevel(), (int) rack.getBlockPos().asLong() + slot);
            pose.popPose();
        }
    }
}
