// Stand-in for Minecraft's ItemProperties: the model property functions registered per item.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    private ItemProperties() {}

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        // Functions are only stored; this stub has no lookup, unlike Minecraft's getProperty.
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
    }

}
