// Stand-in for Minecraft's ItemTags: the vanilla Item tags the mod names (content the host ships is added as builtin).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {
    }

    public static final TagKey<Item> PLANKS = TagTable.builtin(create("planks"), Wood.ids("_planks", Wood.ALL));
    public static final TagKey<Item> WOODEN_SLABS = TagTable.builtin(create("wooden_slabs"), Wood.ids("_slab", Wood.ALL));
    /**
     * Only the plain tree logs; vanilla's tag also holds wood, stripped variants and nether stems.
     */
    public static final TagKey<Item> LOGS = TagTable.builtin(create("logs"), Wood.ids("_log", Wood.TREES));
    public static final TagKey<Item> FISHING_ENCHANTABLE = create("enchantable/fishing");
    public static final TagKey<Item> DURABILITY_ENCHANTABLE = create("enchantable/durability");
    public static final TagKey<Item> VANISHING_ENCHANTABLE = create("enchantable/vanishing");

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
