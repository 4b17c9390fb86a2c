/*
 * Creates one model layer location per fish shape, named from the shape's serialized name with
 * layer "main", in a static initializer. FishModel uses layer() to bake each shape's parts, and
 * register must be hooked to the layer-definition event so every location has a definition before
 * baking.
 */
package net.valreren.deepcatch.client.render.fish;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.api.fish.FishShape;

/**
 * 形状ごとのモデルレイヤー定義の登録。
 *
 * <p>全形状ぶんのレイヤーを作って登録しておく。</p>
 */
public final class FishModelLayers {

    private static final Map<FishShape, ModelLayerLocation> LAYERS = new EnumMap<>(FishShape.class);

    static {
        for (FishShape shape : FishShape.values()) {
            LAYERS.put(shape, new ModelLayerLocation(
                DeepCatch.id("fish_" + shape.getSerializedName()), "main"));
        }
    }

    private FishModelLayers() {
    }

    public static ModelLayerLocation layer(FishShape shape) {
        return LAYERS.get(shape);
    }

    public static void register(EntityRenderersEvent.RegisterLayerDefinitions event) {
        for (FishShape shape : FishShape.values()) {
            // The supplier is lazy: FishModelDefinitions.create runs for a shape only when the
            // game asks for that definition.
            event.registerLayerDefinition(LAYERS.get(shape), () -> FishModelDefinitions.create(shape));
        }
    }
}
