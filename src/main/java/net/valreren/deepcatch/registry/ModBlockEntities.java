/*
 * Declares the block entity types, ties each one to the ModBlocks blocks that host it, and then
 * exposes their inventories as item-handler capabilities. register adds both the deferred register
 * and the capability listener to the mod bus. When RegisterCapabilitiesEvent fires, onCapabilities
 * resolves the registered types and maps each queried side to one of the entity's handlers. The
 * storage type serves three storage blocks and the net type serves three net sizes, so one entity
 * class handles every variant.
 */
package net.valreren.deepcatch.registry;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.block.entity.DryingRackBlockEntity;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity;
import net.valreren.deepcatch.block.entity.FishingTableBlockEntity;
import net.valreren.deepcatch.block.entity.FuelStationBlockEntity;
import net.valreren.deepcatch.block.entity.RepairStationBlockEntity;
import net.valreren.deepcatch.block.entity.SmokerBlockEntity;
import net.valreren.deepcatch.block.entity.StorageBlockEntity;

public final class ModBlockEntities {
    private ModBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            Registries.BLOCK_ENTITY_TYPE, "deepcatch");

    /**
     * The block list is read from ModBlocks inside the supplier, so those blocks are only resolved
     * when this registry is filled; build(null) passes no data-fixer type.
     */
    public static final Supplier<BlockEntityType<FishNetBlockEntity>> FISH_NET = BLOCK_ENTITIES.register(
            "fish_net", () -> BlockEntityType.Builder.of(FishNetBlockEntity::new,
                    ModBlocks.SMALL_FISH_NET.get(), ModBlocks.MEDIUM_FISH_NET.get(),
                    ModBlocks.LARGE_FISH_NET.get()).build(null));

    public static final Supplier<BlockEntityType<StorageBlockEntity>> STORAGE = BLOCK_ENTITIES.register(
            "storage", () -> BlockEntityType.Builder.of(StorageBlockEntity::new,
                    ModBlocks.TACKLE_BOX.get(), ModBlocks.FISH_STORAGE.get(),
                    ModBlocks.COLD_STORAGE.get()).build(null));

    public static final Supplier<BlockEntityType<FishingTableBlockEntity>> FISHING_TABLE =
            BLOCK_ENTITIES.register("fishing_table", () -> BlockEntityType.Builder.of(
                    FishingTableBlockEntity::new, ModBlocks.FISHING_TABLE.get()).build(null));

    public static final Supplier<BlockEntityType<DryingRackBlockEntity>> DRYING_RACK =
            BLOCK_ENTITIES.register("drying_rack", () -> BlockEntityType.Builder.of(
                    DryingRackBlockEntity::new, ModBlocks.DRYING_RACK.get()).build(null));

    public static final Supplier<BlockEntityType<SmokerBlockEntity>> SMOKER =
            BLOCK_ENTITIES.register("advanced_smoker", () -> BlockEntityType.Builder.of(
                    SmokerBlockEntity::new, ModBlocks.ADVANCED_SMOKER.get()).build(null));

    public static final Supplier<BlockEntityType<RepairStationBlockEntity>> REPAIR_STATION =
            BLOCK_ENTITIES.register("repair_station", () -> BlockEntityType.Builder.of(
                    RepairStationBlockEntity::new, ModBlocks.REPAIR_STATION.get()).build(null));

    public static final Supplier<BlockEntityType<FuelStationBlockEntity>> FUEL_STATION =
            BLOCK_ENTITIES.register("fuel_station", () -> BlockEntityType.Builder.of(
                    FuelStationBlockEntity::new, ModBlocks.FUEL_STATION.get()).build(null));

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
        // Without this listener none of the handlers below are registered, and anything querying
        // the item-handler capability on these blocks would find none.
        modBus.addListener(ModBlockEntities::onCapabilities);
    }

    private static void onCapabilities(RegisterCapabilitiesEvent event) {
        // For nets, storage, drying racks and repair stations the side argument is ignored, so
        // every face, and a null side too, reaches the same handler.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, FISH_NET.get(),
                (entity, side) -> entity.catchInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, STORAGE.get(),
                (entity, side) -> entity.inventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DRYING_RACK.get(),
                (entity, side) -> entity.inventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, REPAIR_STATION.get(),
                (entity, side) -> entity.inventory());
        // Only the bottom face yields the output handler; any other face or a null side reaches
        // the input handler, so results are pulled from below and inputs go in from the top or
        // sides.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, FISHING_TABLE.get(),
                (entity, side) -> side == Direction.DOWN ? entity.outputHandler() : entity.inputHandler());
        // The smoker splits three ways: DOWN gives output, UP or null gives input, and any
        // horizontal face gives fuel, so a query for EAST returns fuelHandler().
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, SMOKER.get(),
                (entity, side) -> side == Direction.DOWN ? entity.outputHandler()
                        : side == Direction.UP || side == null ? entity.inputHandler() : entity.fuelHandler());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, FUEL_STATION.get(),
                (entity, side) -> side == Direction.DOWN ? entity.outputHandler() : entity.inputHandler());
        // Runs after the built-in registrations above and hands the same event on for any further
        // capability wiring.
        ModBlockEntityCapabilities.register(event);
    }
}
