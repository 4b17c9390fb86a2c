/*
 * Generates the shipyard recipes for vessel hulls, engines, boat nets, vessel modules and fuel
 * equipment. Each recipe starts with ModStationRecipes.shipyard, adds its ingredients one call at
 * a time and ends with save into the shared RecipeOutput. build is the only entry point and runs
 * the five groups one after another; they share nothing but that output. Hulls, engines, nets and
 * winch modules each form an upgrade chain in which a recipe uses up the item one step below it,
 * and every hull above the rowboat also uses up one engine from the engine chain.
 */
package net.valreren.deepcatch.datagen;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.Tags;
import net.valreren.deepcatch.boat.BoatNetType;
import net.valreren.deepcatch.boat.EngineType;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.boat.VesselModule;
import net.valreren.deepcatch.registry.ModItems;

/** Hulls, engines, nets, modules and fuel handling. */
final class ModStationRecipesVessels {

    private ModStationRecipesVessels() {
    }

    /**
     * Each group method is independent and only writes recipes into out, so adding a group means
     * adding a method and one call here.
     */
    static void build(RecipeOutput out) {
        hulls(out);
        engines(out);
        nets(out);
        modules(out);
        fuel(out);
    }

    /**
     * The hull chain runs rowboat, small, medium, large, industrial trawler, then factory ship,
     * and each step takes the hull before it as an ingredient. The leading numbers rise along the
     * chain (1, 6, 10, 15, 22, 30). Each hull's engine comes from a recipe with a lower leading
     * number, for example outboard at 5 under the small trawler at 6 and turbine at 28 under the
     * factory ship at 30.
     */
    private static void hulls(RecipeOutput out) {
        // The rowboat is the root of the hull chain and needs no earlier vessel or engine, so
        // every higher hull ultimately depends on this recipe.
        ModStationRecipes.shipyard(1, ModItems.vessel(VesselClass.ROWBOAT).get())
                .add(ItemTags.PLANKS, 12).add(Tags.Items.RODS_WOODEN, 4).add(Tags.Items.STRINGS, 2).save(out);

        // From here on, add gets a mix of tags, where any item in the tag fits (planks, iron
        // ingots), and specific registered items such as the lower hull and the engine.
        ModStationRecipes.shipyard(6, ModItems.vessel(VesselClass.SMALL_TRAWLER).get())
                .add(ModItems.vessel(VesselClass.ROWBOAT).get(), 1).add(ItemTags.PLANKS, 16)
                .add(Tags.Items.INGOTS_IRON, 6).add(Items.WHITE_WOOL, 2)
                .add(ModItems.engine(EngineType.OUTBOARD).get(), 1).save(out);

        ModStationRecipes.shipyard(10, ModItems.vessel(VesselClass.MEDIUM_TRAWLER).get())
                .add(ModItems.vessel(VesselClass.SMALL_TRAWLER).get(), 1).add(ItemTags.PLANKS, 24)
                .add(Tags.Items.INGOTS_IRON, 12).add(Tags.Items.GLASS_PANES, 4)
                .add(ModItems.engine(EngineType.INBOARD).get(), 1).save(out);

        ModStationRecipes.shipyard(15, ModItems.vessel(VesselClass.LARGE_TRAWLER).get())
                .add(ModItems.vessel(VesselClass.MEDIUM_TRAWLER).get(), 1)
                .add(ModItems.MARINE_ALLOY.get(), 12).add(Tags.Items.STORAGE_BLOCKS_IRON, 4)
                .add(Tags.Items.GLASS_PANES, 8)
                .add(ModItems.engine(EngineType.DIESEL).get(), 1).save(out);

        ModStationRecipes.shipyard(22, ModItems.vessel(VesselClass.INDUSTRIAL_TRAWLER).get())
                .add(ModItems.vessel(VesselClass.LARGE_TRAWLER).get(), 1)
                .add(ModItems.MARINE_ALLOY.get(), 20).add(Tags.Items.STORAGE_BLOCKS_IRON, 8)
                .add(ModItems.CIRCUIT_BOARD.get(), 4)
                .add(ModItems.engine(EngineType.TURBO_DIESEL).get(), 1).save(out);

        // The factory ship also takes mod station blocks (fishing table, cold storage), so those
        // items must be registered before this recipe is built.
        ModStationRecipes.shipyard(30, ModItems.vessel(VesselClass.FACTORY_SHIP).get())
                .add(ModItems.vessel(VesselClass.INDUSTRIAL_TRAWLER).get(), 1)
                .add(ModItems.MARINE_ALLOY.get(), 32).add(Tags.Items.STORAGE_BLOCKS_IRON, 16)
                .add(ModItems.CIRCUIT_BOARD.get(), 8).add(ModItems.FISHING_TABLE.get(), 2)
                .add(ModItems.COLD_STORAGE.get(), 2)
                .add(ModItems.engine(EngineType.MARINE_TURBINE).get(), 1).save(out);

        // Hull patch is the only recipe in this group whose shipyard call takes a third argument,
        // here 4.
        ModStationRecipes.shipyard(2, ModItems.HULL_PATCH.get(), 4)
                .add(ItemTags.PLANKS, 2).add(Tags.Items.NUGGETS_IRON, 2).add(Tags.Items.SLIME_BALLS, 1).save(out);
    }

    /**
     * The engine chain runs outboard, inboard, diesel, turbo diesel, marine turbine, and each step
     * takes the engine before it. The hull recipes above use these same engines, so removing one
     * here breaks the hull chain that needs it.
     */
    private static void engines(RecipeOutput out) {
        ModStationRecipes.shipyard(5, ModItems.engine(EngineType.OUTBOARD).get())
                .add(Tags.Items.INGOTS_IRON, 6).add(Tags.Items.INGOTS_COPPER, 2)
                .add(Tags.Items.DUSTS_REDSTONE, 4).save(out);

        ModStationRecipes.shipyard(9, ModItems.engine(EngineType.INBOARD).get())
                .add(ModItems.engine(EngineType.OUTBOARD).get(), 1).add(Tags.Items.STORAGE_BLOCKS_IRON, 1)
                .add(Tags.Items.INGOTS_COPPER, 6).add(Tags.Items.DUSTS_REDSTONE, 4).save(out);

        ModStationRecipes.shipyard(14, ModItems.engine(EngineType.DIESEL).get())
                .add(ModItems.engine(EngineType.INBOARD).get(), 1).add(Tags.Items.STORAGE_BLOCKS_IRON, 2)
                .add(ModItems.MARINE_ALLOY.get(), 4).add(Items.PISTON, 2).save(out);

        ModStationRecipes.shipyard(21, ModItems.engine(EngineType.TURBO_DIESEL).get())
                .add(ModItems.engine(EngineType.DIESEL).get(), 1).add(ModItems.MARINE_ALLOY.get(), 8)
                .add(ModItems.CIRCUIT_BOARD.get(), 2).add(Items.BLAZE_ROD, 2).save(out);

        ModStationRecipes.shipyard(28, ModItems.engine(EngineType.MARINE_TURBINE).get())
                .add(ModItems.engine(EngineType.TURBO_DIESEL).get(), 1).add(Items.NETHERITE_INGOT, 1)
                .add(ModItems.MARINE_ALLOY.get(), 10).add(ModItems.CIRCUIT_BOARD.get(), 6)
                .add(Items.HEART_OF_THE_SEA, 1).save(out);
    }

    /**
     * The net chain runs trawl, industrial, giant (10, 18, 26), each step taking the one before.
     * The two upper steps use reinforced mesh, which is crafted in NetRecipes from plain mesh.
     */
    private static void nets(RecipeOutput out) {
        ModStationRecipes.shipyard(10, ModItems.boatNet(BoatNetType.TRAWL).get())
                .add(ModItems.NET_MESH.get(), 6).add(Tags.Items.STRINGS, 6).add(Tags.Items.INGOTS_IRON, 2).save(out);

        ModStationRecipes.shipyard(18, ModItems.boatNet(BoatNetType.INDUSTRIAL).get())
                .add(ModItems.boatNet(BoatNetType.TRAWL).get(), 1).add(ModItems.REINFORCED_NET_MESH.get(), 8)
                .add(ModItems.MARINE_ALLOY.get(), 2).save(out);

        ModStationRecipes.shipyard(26, ModItems.boatNet(BoatNetType.GIANT).get())
                .add(ModItems.boatNet(BoatNetType.INDUSTRIAL).get(), 1).add(ModItems.REINFORCED_NET_MESH.get(), 16)
                .add(ModItems.MARINE_ALLOY.get(), 6).add(Items.NETHERITE_SCRAP, 1).save(out);
    }

    /**
     * The three winches form a chain at 10, 18 and 26, matching the net numbers. The other modules
     * stand alone and take no earlier module.
     */
    private static void modules(RecipeOutput out) {
        ModStationRecipes.shipyard(10, ModItems.module(VesselModule.TRAWL_WINCH).get())
                .add(Tags.Items.INGOTS_IRON, 6).add(Items.CHAIN, 4).add(Tags.Items.DUSTS_REDSTONE, 2).save(out);

        ModStationRecipes.shipyard(18, ModItems.module(VesselModule.INDUSTRIAL_WINCH).get())
                .add(ModItems.module(VesselModule.TRAWL_WINCH).get(), 1).add(ModItems.MARINE_ALLOY.get(), 6)
                .add(Items.CHAIN, 8).add(Items.PISTON, 2).save(out);

        ModStationRecipes.shipyard(26, ModItems.module(VesselModule.GIANT_WINCH).get())
                .add(ModItems.module(VesselModule.INDUSTRIAL_WINCH).get(), 1).add(Items.NETHERITE_SCRAP, 2)
                .add(ModItems.MARINE_ALLOY.get(), 8).add(Tags.Items.STORAGE_BLOCKS_IRON, 4).save(out);

        // The fuel tank uses empty canisters, which come from the fuel group below.
        ModStationRecipes.shipyard(9, ModItems.module(VesselModule.FUEL_TANK).get())
                .add(ModItems.EMPTY_CANISTER.get(), 4).add(Tags.Items.INGOTS_IRON, 6).save(out);

        ModStationRecipes.shipyard(13, ModItems.module(VesselModule.COLD_HOLD).get())
                .add(Tags.Items.INGOTS_IRON, 6).add(Items.PACKED_ICE, 4).add(ModItems.CIRCUIT_BOARD.get(), 1).save(out);

        ModStationRecipes.shipyard(12, ModItems.module(VesselModule.AUTO_RIG).get())
                .add(ModItems.BASIC_ROD.get(), 3).add(Tags.Items.INGOTS_IRON, 4).add(Tags.Items.STRINGS, 6).save(out);

        // The processing line takes a whole fishing table as an ingredient, as the factory ship
        // does.
        ModStationRecipes.shipyard(18, ModItems.module(VesselModule.PROCESSING_LINE).get())
                .add(ModItems.FISHING_TABLE.get(), 1).add(Tags.Items.STORAGE_BLOCKS_IRON, 2)
                .add(ModItems.CIRCUIT_BOARD.get(), 2).add(ModItems.MARINE_ALLOY.get(), 4).save(out);
    }

    /**
     * These recipes make the canisters used by the fuel tank module and by the fuel station.
     */
    private static void fuel(RecipeOutput out) {
        // Like the hull patch, this call passes a third argument, here 2.
        ModStationRecipes.shipyard(5, ModItems.EMPTY_CANISTER.get(), 2).add(Tags.Items.INGOTS_IRON, 3).save(out);

        ModStationRecipes.shipyard(6, ModItems.FUEL_STATION.get())
                .add(Tags.Items.INGOTS_IRON, 8).add(ModItems.EMPTY_CANISTER.get(), 2)
                .add(Tags.Items.INGOTS_COPPER, 4).add(Items.BUCKET, 1).add(Tags.Items.DUSTS_REDSTONE, 2).save(out);
    }
}
