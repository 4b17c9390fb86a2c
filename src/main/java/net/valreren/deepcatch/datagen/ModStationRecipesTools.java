/*
 * Generates the electronics-station recipes for boat modules and hand instruments, using the
 * electronics factory from ModStationRecipes through a static import so each entry is a builder
 * chain ending in save. build runs the module recipes and then the instrument recipes against the
 * same output. Results are looked up through ModItems.module with a VesselModule key or
 * ModItems.instrument with an Instrument key, except the handheld GPS, which has its own ModItems
 * entry.
 */
package net.valreren.deepcatch.datagen;

import static net.valreren.deepcatch.datagen.ModStationRecipes.electronics;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.Tags;
import net.valreren.deepcatch.boat.VesselModule;
import net.valreren.deepcatch.electronics.Instrument;
import net.valreren.deepcatch.registry.ModItems;

/** The boat-module and hand-instrument recipes. */
final class ModStationRecipesTools {

    /**
     * Static-only holder; the private constructor keeps it from being instantiated.
     */
    private ModStationRecipesTools() {}

    /** Registers every boat-module and hand-instrument recipe. */
    static void build(RecipeOutput out) {
        // Both groups use the factory form without a count, so every recipe here yields a single
        // item.
        boatElectronics(out);
        instruments(out);
    }

    /**
     * Module levels range from 8 to 16, and each module needs circuit boards made in
     * ModStationRecipes.materials.
     */
    private static void boatElectronics(RecipeOutput out) {
        // At level 8, two circuit boards, two glass panes, four copper ingots and two redstone
        // dust make one fish-finder module.
        electronics(8, ModItems.module(VesselModule.FISH_FINDER).get())
                .add(ModItems.CIRCUIT_BOARD.get(), 2).add(Tags.Items.GLASS_PANES, 2)
                .add(Tags.Items.INGOTS_COPPER, 4).add(Tags.Items.DUSTS_REDSTONE, 2).save(out);
        electronics(12, ModItems.module(VesselModule.GPS).get())
                .add(ModItems.CIRCUIT_BOARD.get(), 3).add(Items.COMPASS, 1)
                .add(Tags.Items.INGOTS_GOLD, 2).save(out);
        // Consumes the fish-finder module from ModItems.module, not the hand fish finder from
        // ModItems.instrument.
        electronics(15, ModItems.module(VesselModule.SONAR).get())
                .add(ModItems.module(VesselModule.FISH_FINDER).get(), 1).add(ModItems.CIRCUIT_BOARD.get(), 4)
                .add(Items.AMETHYST_SHARD, 2).add(Items.PRISMARINE_CRYSTALS, 2).save(out);
        // The autopilot pairs a compass and a clock with four circuit boards, as many as the sonar
        // module takes.
        electronics(16, ModItems.module(VesselModule.AUTOPILOT).get())
                .add(ModItems.CIRCUIT_BOARD.get(), 4).add(Items.COMPASS, 1)
                .add(Items.CLOCK, 1).add(Tags.Items.DUSTS_REDSTONE, 4).save(out);
        // Floodlights.
        electronics(11, ModItems.module(VesselModule.FLOODLIGHTS).get())
                .add(Items.GLOWSTONE, 4).add(Tags.Items.INGOTS_IRON, 4)
                .add(ModItems.CIRCUIT_BOARD.get(), 1).add(Tags.Items.GLASS_PANES, 2).save(out);
    }

    // ----- hand electronics -----

    private static void instruments(RecipeOutput out) {
        // Thermometer.
        electronics(3, ModItems.instrument(Instrument.THERMOMETER).get())
                .add(Tags.Items.GLASS_PANES, 2).add(Tags.Items.INGOTS_COPPER, 1)
                .add(Tags.Items.DUSTS_REDSTONE, 1).save(out);
        // Depth gauge.
        electronics(5, ModItems.instrument(Instrument.DEPTH_GAUGE).get())
                .add(Tags.Items.INGOTS_COPPER, 3).add(Items.STRING, 2)
                .add(Tags.Items.DUSTS_REDSTONE, 2).add(Tags.Items.GLASS_PANES, 1).save(out);
        // Hand fish finder.
        electronics(10, ModItems.instrument(Instrument.FISH_FINDER).get())
                .add(ModItems.CIRCUIT_BOARD.get(), 1).add(Tags.Items.INGOTS_COPPER, 3)
                .add(Tags.Items.GLASS_PANES, 1).add(Tags.Items.DUSTS_REDSTONE, 2).save(out);
        // Handheld GPS.
        electronics(13, ModItems.GPS_DEVICE.get())
                .add(ModItems.CIRCUIT_BOARD.get(), 2).add(Items.COMPASS, 1)
                .add(Tags.Items.INGOTS_GOLD, 2).add(Tags.Items.GLASS_PANES, 1).save(out);
        // Sonar — built on a fish finder.
        electronics(18, ModItems.instrument(Instrument.SONAR).get())
                .add(ModItems.instrument(Instrument.FISH_FINDER).get(), 1)
                .add(ModItems.CIRCUIT_BOARD.get(), 3).add(Items.AMETHYST_SHARD, 2)
                .add(ModItems.MARINE_ALLOY.get(), 1).save(out);
        // Locator — built on a sonar.
        electronics(24, ModItems.instrument(Instrument.LOCATOR).get())
                .add(ModItems.instrument(Instrument.SONAR).get(), 1)
                .add(ModItems.CIRCUIT_BOARD.get(), 4).add(Items.ECHO_SHARD, 1)
                .add(Items.PRISMARINE_CRYSTALS, 4).save(out);
    }

}
