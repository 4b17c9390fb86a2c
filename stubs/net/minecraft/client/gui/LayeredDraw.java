// Stand-in for Minecraft's LayeredDraw: the ordered, named HUD layers drawn each frame.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class LayeredDraw {
    private final List<Named> layers = new ArrayList<>();

    public LayeredDraw add(ResourceLocation id, Layer layer) {
        layers.add(new Named(id, layer));
        return this;
    }

    /** Inserts at index (clamped to the list). */
    public void insert(int index, ResourceLocation id, Layer layer) {
        layers.add(Math.max(0, Math.min(index, layers.size())), new Named(id, layer));
    }

    public int indexOf(ResourceLocation id) {
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).id().equals(id)) return i;
        return -1;
    }

    public List<Named> layers() {
        return layers;
    }

    /**
     * Each layer gets its own push and pop, while Minecraft's LayeredDraw moves each following
     * layer forward in depth.
     */
    public void render(GuiGraphics graphics, DeltaTracker delta) {
        for (Named named : layers) {
            graphics.pose().pushPose();
            named.layer().render(graphics, delta);
            graphics.pose().popPose();
        }
    }

    public record Named(ResourceLocation id, Layer layer) {}

    @FunctionalInterface
    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker delta);
    }
}
