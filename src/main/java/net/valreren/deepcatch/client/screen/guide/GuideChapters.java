/*
 * Lists the guide book's chapters, each pairing a translation key, an icon stack, a line count and
 * a scene built with the GuideScenes helpers. all() adds the chapters in a fixed sequence and
 * calls get() on mod registry entries each time it runs. Each Chapter turns its key into title and
 * per-line components. Most scenes are rows of items or blocks, or fish combined through at() and
 * combine(); netScene assembles a layered block scene with a fish beside it.
 */
package net.valreren.deepcatch.client.screen.guide;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.deepcatch.boat.BoatNetType;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.electronics.Instrument;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Guide book chapters: each has an icon, a number of text lines and a
 * small scene of blocks, items or fish.
 *
 * <p>Keys: {@code guide.deepcatch.<key>.title} and
 * {@code guide.deepcatch.<key>.l1..<N>} with N = {@code lines}.
 */
public final class GuideChapters {
    /**
     * line(index) is zero-based: line(0) reads key l1, so a chapter with lines set to 6 has valid
     * indexes 0 to 5.
     */
    public record Chapter(String key, ItemStack icon, int lines, GuideScene scene) {
        public Component title() {
            return Component.translatable("guide.deepcatch." + key + ".title");
        }

        public Component line(int index) {
            return Component.translatable("guide.deepcatch." + key + ".l" + (index + 1));
        }
    }

    private GuideChapters() {
    }

    /**
     * Each call builds a new list with new stacks and scenes, so a caller can keep or modify the
     * result without affecting later calls.
     */
    public static List<Chapter> all() {
        List<Chapter> out = new ArrayList<>();
        out.add(new Chapter("start", new ItemStack(ModItems.BASIC_ROD.get()), 6,
                GuideScenes.items(new ItemStack(ModItems.BASIC_ROD.get()),
                        new ItemStack(ModItems.WORM.get()),
                        new ItemStack(ModItems.BONE_HOOK.get()))));
        // The fight scene combines a rod item scene and a bass fish scene, passed to at() with x
        // arguments of -0.9 and 0.9 on either side of the origin.
        out.add(new Chapter("fight", new ItemStack(ModItems.CORK_FLOAT.get()), 6,
                GuideScenes.combine(
                        GuideScenes.at(-0.9, 0, 0, 1.0,
                                GuideScenes.items(new ItemStack(ModItems.FIBER_ROD.get()))),
                        GuideScenes.at(0.9, 0, 0, 1.0,
                                GuideScenes.fish("largemouth_bass", 0.7f)))));
        out.add(new Chapter("rigging", new ItemStack(ModItems.TACKLE_BOX.get()), 6,
                GuideScenes.items(new ItemStack(ModItems.BASIC_REEL.get()),
                        new ItemStack(ModItems.NYLON_LINE.get()),
                        new ItemStack(ModItems.IRON_HOOK.get()),
                        new ItemStack(ModItems.CORK_FLOAT.get()),
                        new ItemStack(ModItems.BULLET_SINKER.get()))));
        out.add(new Chapter("species", new ItemStack(ModItems.ANGLER_JOURNAL.get()), 6,
                GuideScenes.combine(
                        GuideScenes.at(-0.8, 0.2, 0, 0.9, GuideScenes.fish("atlantic_cod", 0.6f)),
                        GuideScenes.at(0.9, -0.2, 0, 0.7, GuideScenes.fish("perch", 0.5f)))));
        // The nets, boats and electronics chapters have 7 lines and the rest have 6; each count
        // must match the l keys present in the language files.
        out.add(new Chapter("nets", new ItemStack(ModItems.MEDIUM_FISH_NET.get()), 7,
                netScene()));
        // Three station blocks sit along x at 1.1 spacing, and the fish market is placed behind
        // the middle one at z -1.1.
        out.add(new Chapter("stations", new ItemStack(ModItems.FISHING_TABLE.get()), 6,
                GuideScenes.blocks(
                        new GuideScenes.Placed(ModBlocks.FISHING_TABLE.get().defaultBlockState(), -1.1, 0, 0),
                        new GuideScenes.Placed(ModBlocks.DRYING_RACK.get().defaultBlockState(), 0, 0, 0),
                        new GuideScenes.Placed(ModBlocks.ADVANCED_SMOKER.get().defaultBlockState(), 1.1, 0, 0),
                        new GuideScenes.Placed(ModBlocks.FISH_MARKET.get().defaultBlockState(), 0, 0, -1.1))));
        out.add(new Chapter("boats", new ItemStack(ModItems.vessel(VesselClass.SMALL_TRAWLER).get()), 7,
                GuideScenes.vessel(VesselClass.SMALL_TRAWLER)));
        // The trawling chapter uses the trawl net as its icon but shows the medium trawler vessel
        // scene.
        out.add(new Chapter("trawling", new ItemStack(ModItems.boatNet(BoatNetType.TRAWL).get()), 6,
                GuideScenes.vessel(VesselClass.MEDIUM_TRAWLER)));
        out.add(new Chapter("electronics", new ItemStack(ModItems.instrument(Instrument.SONAR).get()), 7,
                GuideScenes.items(new ItemStack(ModItems.instrument(Instrument.DEPTH_GAUGE).get()),
                        new ItemStack(ModItems.instrument(Instrument.FISH_FINDER).get()),
                        new ItemStack(ModItems.instrument(Instrument.SONAR).get()),
                        new ItemStack(ModItems.GPS_DEVICE.get()))));
        out.add(new Chapter("progress", new ItemStack(ModItems.GOLD_COIN.get()), 6,
                GuideScenes.blocks(
                        new GuideScenes.Placed(ModBlocks.CONTRACT_BOARD.get().defaultBlockState(), -0.6, 0, 0),
                        new GuideScenes.Placed(ModBlocks.FISHING_WORKBENCH.get().defaultBlockState(), 0.6, 0, 0))));
        return out;
    }

    /**
     * A little sea: sand bed, two layers of water with the net in the
     * middle of the top layer, and a herring beside it.
     */
    private static GuideScene netScene() {
        BlockState water = Blocks.LIGHT_BLUE_STAINED_GLASS.defaultBlockState();
        List<GuideScenes.Placed> blocks = new ArrayList<>();
        // Covers a 3x3 footprint: sand at y -2, a water layer at y -1, and water at y 0 everywhere
        // except the centre column, which is left for the net.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                blocks.add(new GuideScenes.Placed(Blocks.SAND.defaultBlockState(), x, -2, z));
                blocks.add(new GuideScenes.Placed(water, x, -1, z));
                if (x != 0 || z != 0) {
                    blocks.add(new GuideScenes.Placed(water, x, 0, z));
                }
            }
        }
        // With the net added, the list holds 27 placements: 9 sand, 17 water and the net.
        blocks.add(new GuideScenes.Placed(ModBlocks.MEDIUM_FISH_NET.get().defaultBlockState(), 0, 0, 0));
        // The block group and the herring are wrapped in separate at() calls with their own
        // arguments, so the fish sits off to one side of the block group.
        return GuideScenes.combine(
                GuideScenes.at(0, 0.6, 0, 1.0, GuideScenes.blocks(blocks.toArray(new GuideScenes.Placed[0]))),
                GuideScenes.at(1.6, 0.2, 0.6, 0.6, GuideScenes.fish("herring", 0.4f)));
    }
}
