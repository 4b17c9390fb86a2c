// Stand-in for Minecraft's BlockTags: the vanilla Block tags the mod names (content the host ships is added as builtin).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {
    }

    public static final TagKey<Block> LEAVES = TagTable.builtin(create("leaves"), Wood.ids("_leaves", "oak", "spruce", "birch",
            "jungle", "acacia", "dark_oak", "mangrove", "cherry", "azalea", "flowering_azalea"));
    /**
     * Empty unless a classpath tag file fills it.
     */
    public static final TagKey<Block> MINEABLE_WITH_AXE = create("mineable/axe");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = create("mineable/pickaxe");

    private static TagKey<Block> create(String name) {
        return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name));
    }
}
