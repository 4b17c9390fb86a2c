// Stand-in for NeoForge's RegisterGuiLayersEvent: inserts HUD layers into the client's ordered layer list.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final LayeredDraw layers;

    public RegisterGuiLayersEvent(LayeredDraw layers) {
        this.layers = layers;
    }

    private void insert(int index, ResourceLocation id, LayeredDraw.Layer layer) {
        if (layers.indexOf(id) >= 0) throw new IllegalArgumentException("GUI layer already registered: " + id);
        layers.insert(index, id, layer);
    }

    private int indexOf(ResourceLocation other) {
        int index = layers.indexOf(other);
        if (index < 0) throw new IllegalArgumentException("Unknown GUI layer: " + other);
        return index;
    }

    /** Drawn after other and after the mod layers registered above it before, so registration order holds. */
    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        int index = indexOf(other) + 1;
        while (index < layers.layers().size() && !isVanilla(layers.layers().get(index).id())) index++;
        insert(index, id, layer);
    }

    private static boolean isVanilla(ResourceLocation id) {
        return id.getNamespace().equals("minecraft");
    }
}
