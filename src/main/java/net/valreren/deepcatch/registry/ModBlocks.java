/*
 * Registers the mod's blocks in a deferred register under the "deepcatch" namespace: three fish
 * net tiers, crafting stations, storage, processing blocks and economy blocks. Most of them take
 * shared property sets from the wood() and metal() helpers. The nets get theirs from net(), and
 * the smoker builds its own stone properties. register(modBus) must run for the deferred entries
 * to be created, and ModBlockEntities reads several of these entries when it builds its block
 * entity types.
 */
package net.valreren.deepcatch.registry;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.block.EconomyBlock;
import net.valreren.deepcatch.block.FishNetBlock;
import net.valreren.deepcatch.block.FuelStationBlock;
import net.valreren.deepcatch.block.ProcessingBlock;
import net.valreren.deepcatch.block.StationBlock;
import net.valreren.deepcatch.block.StorageBlock;
import net.valreren.deepcatch.block.StorageKind;
import net.valreren.deepcatch.net.NetTier;
import net.valreren.deepcatch.processing.StationType;

public final class ModBlocks {
    private ModBlocks() {
    }

    /**
     * This is declared before every block field because static fields initialize in text order;
     * net() and the other registrations call BLOCKS.register, which would hit a null register if
     * this line moved below them.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("deepcatch");

    public static final DeferredBlock<FishNetBlock> SMALL_FISH_NET = net("small_fish_net", NetTier.SMALL);
    public static final DeferredBlock<FishNetBlock> MEDIUM_FISH_NET = net("medium_fish_net", NetTier.MEDIUM);
    public static final DeferredBlock<FishNetBlock> LARGE_FISH_NET = net("large_fish_net", NetTier.LARGE);

    public static final DeferredBlock<StationBlock> FISHING_WORKBENCH = BLOCKS.register("fishing_workbench",
            () -> new StationBlock(StationType.WORKBENCH, wood()));
    public static final DeferredBlock<StationBlock> ELECTRONICS_BENCH = BLOCKS.register("electronics_bench",
            () -> new StationBlock(StationType.ELECTRONICS, metal()));
    public static final DeferredBlock<StationBlock> SHIPYARD = BLOCKS.register("shipyard",
            () -> new StationBlock(StationType.SHIPYARD, wood()));

    /**
     * noOcclusion is added on top of wood() for blocks that should not hide neighbouring faces,
     * and because wood() returns a new Properties on each call, the change affects only this
     * block.
     */
    public static final DeferredBlock<StorageBlock> TACKLE_BOX = BLOCKS.register("tackle_box",
            () -> new StorageBlock(StorageKind.TACKLE_BOX, wood().noOcclusion()));
    public static final DeferredBlock<StorageBlock> FISH_STORAGE = BLOCKS.register("fish_storage",
            () -> new StorageBlock(StorageKind.FISH_STORAGE, wood()));
    public static final DeferredBlock<StorageBlock> COLD_STORAGE = BLOCKS.register("cold_storage",
            () -> new StorageBlock(StorageKind.COLD_STORAGE, metal()));

    public static final DeferredBlock<ProcessingBlock> FISHING_TABLE = BLOCKS.register("fishing_table",
            () -> new ProcessingBlock(ProcessingBlock.Kind.FISHING_TABLE, wood().noOcclusion()));
    public static final DeferredBlock<ProcessingBlock> DRYING_RACK = BLOCKS.register("drying_rack",
            () -> new ProcessingBlock(ProcessingBlock.Kind.DRYING_RACK, wood().noOcclusion()));
    /**
     * The smoker uses stone properties inline, with strength 3.0 and correct-tool drops, placing
     * it between wood at 2.0 and metal at 3.5.
     */
    public static final DeferredBlock<ProcessingBlock> ADVANCED_SMOKER = BLOCKS.register("advanced_smoker",
            () -> new ProcessingBlock(ProcessingBlock.Kind.SMOKER,
                    BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(3.0f)
                            .sound(SoundType.STONE).requiresCorrectToolForDrops()));
    public static final DeferredBlock<ProcessingBlock> REPAIR_STATION = BLOCKS.register("repair_station",
            () -> new ProcessingBlock(ProcessingBlock.Kind.REPAIR_STATION, metal()));

    public static final DeferredBlock<EconomyBlock> FISH_MARKET = BLOCKS.register("fish_market",
            () -> new EconomyBlock(EconomyBlock.Kind.MARKET, wood()));
    public static final DeferredBlock<EconomyBlock> CONTRACT_BOARD = BLOCKS.register("contract_board",
            () -> new EconomyBlock(EconomyBlock.Kind.CONTRACT_BOARD, wood()));
    public static final DeferredBlock<FuelStationBlock> FUEL_STATION = BLOCKS.register("fuel_station",
            () -> new FuelStationBlock(metal()));

    /**
     * Strength 2.0 sets both hardness and blast resistance for every wooden block built from these
     * properties.
     */
    private static BlockBehaviour.Properties wood() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(2.0f).sound(SoundType.WOOD);
    }

    /**
     * requiresCorrectToolForDrops means a metal block broken without the correct tool drops
     * nothing.
     */
    private static BlockBehaviour.Properties metal() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(3.5f)
                .sound(SoundType.METAL).requiresCorrectToolForDrops();
    }

    /**
     * All nets share one property set that differs only by tier: strength 0.6 makes them quick to
     * break, and noCollission lets entities move through the block.
     */
    private static DeferredBlock<FishNetBlock> net(String name, NetTier tier) {
        return BLOCKS.register(name, () -> new FishNetBlock(tier,
                BlockBehaviour.Properties.of().mapColor(MapColor.WOOD).strength(0.6f)
                        .sound(SoundType.WOOL).noOcclusion().noCollission()));
    }

    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}
