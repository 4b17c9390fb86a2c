/*
 * Declares and registers every item of the mod against one deferred item register for the
 * "deepcatch" namespace, and builds each item lazily through a supplier that runs only when the
 * registry is populated. Fixed items are static fields created through small helpers that also
 * append each holder to a shared list. Instruments, vessels, engines, boat nets and modules come
 * from loops over their enums into enum maps, and fish species come from the fish catalog into a
 * path-keyed map. All of this runs during class initialization in textual order, so the register
 * and the list must exist before the first helper call. Callers read holders through the fields,
 * the lookup methods, fishItems() and gear(), and must call register with the mod event bus.
 */
package net.valreren.deepcatch.registry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.electronics.Instrument;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.item.rod.RodStats;
import net.valreren.deepcatch.item.tackle.BaitItem;
import net.valreren.deepcatch.item.tackle.ChumItem;
import net.valreren.deepcatch.item.tackle.TackleItem;
import net.valreren.deepcatch.item.tackle.TackleSpecs;
import net.valreren.deepcatch.item.tool.AnglerJournalItem;
import net.valreren.deepcatch.item.tool.GpsItem;
import net.valreren.deepcatch.item.tool.GuideBookItem;
import net.valreren.deepcatch.item.tool.InstrumentItem;

/** All DeepCatch items. */
public final class ModItems {

    /**
     * Every registration below goes through this register, so each item's registry name is
     * "deepcatch:" plus the name argument; the suppliers handed to it are stored and only invoked
     * once register(IEventBus) has attached it to the mod bus and the item registry fires.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("deepcatch");

    /** Every item registered through the helper methods, in registration order. */
    private static final List<DeferredItem<? extends Item>> GEAR = new ArrayList<>();

    /**
     * Private constructor: the class holds only static state and is never instantiated.
     */
    private ModItems() {
    }

    /**
     * Builds a rod holder from a RodStats constant; the supplier captures the stats reference and
     * constructs the DeepRodItem with default properties only when the registry fires.
     */
    private static DeferredItem<DeepRodItem> rod(String name, RodStats stats) {
        DeferredItem<DeepRodItem> item =
                ITEMS.register(name, () -> new DeepRodItem(stats, new Item.Properties()));
        // Recording the holder here, while class initialization runs and before any item object
        // exists, is what puts each rod into gear().
        GEAR.add(item);
        return item;
    }

    /**
     * General helper for items that need their own constructor or properties; product() and
     * material() delegate to it, and the other helpers repeat its two steps of register and then
     * record in GEAR.
     */
    private static <I extends Item> DeferredItem<I> gear(String name,
            java.util.function.Supplier<I> factory) {
        // The factory is stored, not called, so it may reference blocks or other registry entries
        // that are not bound yet.
        DeferredItem<I> item = ITEMS.register(name, factory);
        GEAR.add(item);
        return item;
    }

    // -- rods --------------------------------------------------------------------------

    public static final DeferredItem<DeepRodItem> BASIC_ROD = rod("basic_rod", RodStats.BASIC);
    /**
     * Each rod passes the RodStats constant of the matching tier name; the rods land in GEAR in
     * the order written, BASIC_ROD first.
     */
    public static final DeferredItem<DeepRodItem> WOODEN_ROD = rod("wooden_rod", RodStats.WOODEN);
    public static final DeferredItem<DeepRodItem> REINFORCED_ROD = rod("reinforced_rod",
            RodStats.REINFORCED);
    public static final DeferredItem<DeepRodItem> FIBER_ROD = rod("fiber_rod", RodStats.FIBER);
    public static final DeferredItem<DeepRodItem> PROFESSIONAL_ROD = rod("professional_rod",
            RodStats.PROFESSIONAL);
    public static final DeferredItem<DeepRodItem> MARINE_ROD = rod("marine_rod", RodStats.MARINE);
    public static final DeferredItem<DeepRodItem> HEAVY_ROD = rod("heavy_rod", RodStats.HEAVY);
    public static final DeferredItem<DeepRodItem> INDUSTRIAL_ROD = rod("industrial_rod",
            RodStats.INDUSTRIAL);

    // -- tackle: reels -------------------------------------------------------------------

    public static final DeferredItem<TackleItem> BASIC_REEL = tackle("basic_reel",
            TackleSpecs.reel(1, 0.20f, 6.0f, 45.0f, 1.05f, 0.20f), 1);
    /**
     * Reels go through tackle() with a stack size of 1, so each reel takes a slot on its own,
     * unlike the hooks, sinkers and floats below that stack to 16.
     */
    public static final DeferredItem<TackleItem> FAST_REEL = tackle("fast_reel",
            TackleSpecs.reel(2, 0.32f, 6.0f, 40.0f, 1.00f, 0.25f), 1);
    public static final DeferredItem<TackleItem> HIGH_CAPACITY_REEL = tackle("high_capacity_reel",
            TackleSpecs.reel(2, 0.22f, 10.0f, 110.0f, 0.95f, 0.30f), 1);
    public static final DeferredItem<TackleItem> PROFESSIONAL_REEL = tackle("professional_reel",
            TackleSpecs.reel(3, 0.30f, 16.0f, 90.0f, 0.85f, 0.60f), 1);
    public static final DeferredItem<TackleItem> MARINE_REEL = tackle("marine_reel",
            TackleSpecs.reel(3, 0.28f, 30.0f, 140.0f, 0.85f, 0.60f), 1);
    public static final DeferredItem<TackleItem> INDUSTRIAL_REEL = tackle("industrial_reel",
            TackleSpecs.reel(5, 0.26f, 120.0f, 220.0f, 0.80f, 0.55f), 1);

    // -- tackle: line (durability-based) -------------------------------------------------

    public static final DeferredItem<TackleItem> COTTON_LINE = worn("cotton_line",
            TackleSpecs.line(0, 4.0f, 0.70f), 60);
    /**
     * Lines use worn(), so the trailing number is a maximum durability rather than a stack size,
     * rising from 60 for cotton to 800 for industrial cable.
     */
    public static final DeferredItem<TackleItem> BRAIDED_LINE = worn("braided_line",
            TackleSpecs.line(1, 9.0f, 0.55f), 120);
    public static final DeferredItem<TackleItem> NYLON_LINE = worn("nylon_line",
            TackleSpecs.line(2, 15.0f, 0.35f), 180);
    public static final DeferredItem<TackleItem> FLUOROCARBON_LINE = worn("fluorocarbon_line",
            TackleSpecs.line(3, 25.0f, 0.10f), 240);
    public static final DeferredItem<TackleItem> STEEL_LINE = worn("steel_line",
            TackleSpecs.line(4, 60.0f, 0.60f), 400);
    public static final DeferredItem<TackleItem> INDUSTRIAL_CABLE = worn("industrial_cable",
            TackleSpecs.line(5, 150.0f, 0.80f), 800);

    // -- tackle: hooks -------------------------------------------------------------------

    public static final DeferredItem<TackleItem> FINE_HOOK = tackle("fine_hook",
            TackleSpecs.hook(0, 1, 0.40f), 16);
    /**
     * Hooks stack to 16; the first spec argument climbs from 0 to 5 down the list, with FINE_HOOK
     * and BONE_HOOK both at 0.
     */
    public static final DeferredItem<TackleItem> BONE_HOOK = tackle("bone_hook",
            TackleSpecs.hook(0, 2, 0.35f), 16);
    public static final DeferredItem<TackleItem> IRON_HOOK = tackle("iron_hook",
            TackleSpecs.hook(1, 3, 0.45f), 16);
    public static final DeferredItem<TackleItem> BARBED_HOOK = tackle("barbed_hook",
            TackleSpecs.hook(2, 3, 0.60f), 16);
    public static final DeferredItem<TackleItem> CIRCLE_HOOK = tackle("circle_hook",
            TackleSpecs.hook(3, 4, 0.65f), 16);
    public static final DeferredItem<TackleItem> BIG_GAME_HOOK = tackle("big_game_hook",
            TackleSpecs.hook(4, 5, 0.70f), 16);
    public static final DeferredItem<TackleItem> ABYSSAL_HOOK = tackle("abyssal_hook",
            TackleSpecs.hook(5, 6, 0.85f), 16);

    // -- tackle: weighting -------------------------------------------------------------

    public static final DeferredItem<TackleItem> SPLIT_SHOT = tackle("split_shot",
            TackleSpecs.sinker(0, 0.06f), 16);
    public static final DeferredItem<TackleItem> BULLET_SINKER = tackle("bullet_sinker",
            TackleSpecs.sinker(1, 0.12f), 16);
    public static final DeferredItem<TackleItem> HEAVY_SINKER = tackle("heavy_sinker",
            TackleSpecs.sinker(2, 0.25f), 16);
    public static final DeferredItem<TackleItem> DEEP_SEA_SINKER = tackle("deep_sea_sinker",
            TackleSpecs.sinker(3, 0.45f), 16);

    // -- tackle: floats ------------------------------------------------------------------

    public static final DeferredItem<TackleItem> CORK_FLOAT = tackle("cork_float",
            TackleSpecs.floatPart(0, 1, 1.5f, 0.05f, 0f), 16);
    /**
     * Floats take five spec values; GLOW_FLOAT is the only float with a non-zero last value, 0.5f.
     */
    public static final DeferredItem<TackleItem> FEATHER_FLOAT = tackle("feather_float",
            TackleSpecs.floatPart(1, 2, 1.0f, 0.20f, 0f), 16);
    public static final DeferredItem<TackleItem> GLOW_FLOAT = tackle("glow_float",
            TackleSpecs.floatPart(2, 3, 2.0f, 0.05f, 0.5f), 16);
    public static final DeferredItem<TackleItem> SLIDING_FLOAT = tackle("sliding_float",
            TackleSpecs.floatPart(2, 4, 6.0f, 0.05f, 0f), 16);

    // -- tackle: lures (durability-based) ------------------------------------------------

    public static final DeferredItem<TackleItem> SPINNER = worn("spinner",
            TackleSpecs.lure(1, 1.0f, 1.6f, false, true), 80);
    /**
     * Lures are durability-based like lines; POPPER is the only lure passing true as the first
     * boolean, and SOFT_JIG the only one passing false as the second.
     */
    public static final DeferredItem<TackleItem> SPOON_LURE = worn("spoon_lure",
            TackleSpecs.lure(1, 1.1f, 1.5f, false, true), 80);
    public static final DeferredItem<TackleItem> CRANKBAIT = worn("crankbait",
            TackleSpecs.lure(2, 1.2f, 1.8f, false, true), 120);
    public static final DeferredItem<TackleItem> POPPER = worn("popper",
            TackleSpecs.lure(2, 1.0f, 1.5f, true, true), 100);
    public static final DeferredItem<TackleItem> SOFT_JIG = worn("soft_jig",
            TackleSpecs.lure(2, 1.1f, 1.3f, false, false), 60);
    public static final DeferredItem<TackleItem> DEEP_SEA_LURE = worn("deep_sea_lure",
            TackleSpecs.lure(4, 1.3f, 2.0f, false, true), 250);

    // -- tackle: utilities --------------------------------------------------------------

    public static final DeferredItem<TackleItem> COPPER_SWIVEL = tackle("copper_swivel",
            TackleSpecs.swivel(1, 0.10f, 0.05f), 16);
    public static final DeferredItem<TackleItem> BALL_BEARING_SWIVEL = tackle("ball_bearing_swivel",
            TackleSpecs.swivel(3, 0.20f, 0.10f), 16);
    public static final DeferredItem<TackleItem> RATTLE = tackle("rattle",
            TackleSpecs.attractor(1, 0.25f), 16);
    public static final DeferredItem<TackleItem> GLOW_BEAD = tackle("glow_bead",
            TackleSpecs.glowBead(1, 0.60f), 16);
    public static final DeferredItem<TackleItem> WIRE_LEADER = tackle("wire_leader",
            TackleSpecs.wireLeader(2, 0.20f, 0.20f), 16);
    /**
     * Unlike the other utilities, the charm is limited to one per slot.
     */
    public static final DeferredItem<TackleItem> LUCKY_CHARM = tackle("lucky_charm",
            TackleSpecs.charm(3, 0.15f, 0.30f), 1);

    /**
     * Registers a stackable tackle part; the stack size goes into the item properties, so changing
     * the argument changes how many fit in one inventory slot.
     */
    private static DeferredItem<TackleItem> tackle(String name, TackleItem.Spec spec,
            int stackSize) {
        DeferredItem<TackleItem> item = ITEMS.register(name,
                () -> new TackleItem(spec, new Item.Properties().stacksTo(stackSize)));
        GEAR.add(item);
        return item;
    }

    /**
     * Same as tackle() but sets a maximum durability instead of a stack size; in Minecraft giving
     * an item durability also limits it to one per slot, so worn parts do not stack.
     */
    private static DeferredItem<TackleItem> worn(String name, TackleItem.Spec spec,
            int durability) {
        DeferredItem<TackleItem> item = ITEMS.register(name,
                () -> new TackleItem(spec, new Item.Properties().durability(durability)));
        GEAR.add(item);
        return item;
    }

    /**
     * Bait items take a category plus two floats passed straight to BaitItem; the properties are
     * left at their defaults, so bait keeps the normal stack size of 64.
     */
    private static DeferredItem<BaitItem> bait(String name,
            net.valreren.deepcatch.api.tackle.BaitCategory category, float range, float repair) {
        DeferredItem<BaitItem> item = ITEMS.register(name,
                () -> new BaitItem(category, range, repair, new Item.Properties()));
        GEAR.add(item);
        return item;
    }

    // -- bait ----------------------------------------------------------------------------

    public static final DeferredItem<BaitItem> WORM = bait("worm",
            net.valreren.deepcatch.api.tackle.BaitCategory.WORM, 1.0f, 1.0f);
    public static final DeferredItem<BaitItem> LARVA = bait("larva",
            net.valreren.deepcatch.api.tackle.BaitCategory.LARVA, 1.0f, 0.90f);
    public static final DeferredItem<BaitItem> CRICKET = bait("cricket",
            net.valreren.deepcatch.api.tackle.BaitCategory.INSECT, 1.0f, 0.80f);
    public static final DeferredItem<BaitItem> SMALL_FISH_BAIT = bait("small_fish_bait",
            net.valreren.deepcatch.api.tackle.BaitCategory.SMALL_FISH, 1.0f, 1.60f);
    public static final DeferredItem<BaitItem> DOUGH_BAIT = bait("dough_bait",
            net.valreren.deepcatch.api.tackle.BaitCategory.ARTIFICIAL, 1.0f, 1.30f);
    public static final DeferredItem<BaitItem> SHRIMP = bait("shrimp",
            net.valreren.deepcatch.api.tackle.BaitCategory.MARINE, 1.0f, 1.10f);
    public static final DeferredItem<BaitItem> SQUID_STRIP = bait("squid_strip",
            net.valreren.deepcatch.api.tackle.BaitCategory.MARINE, 1.3f, 1.80f);
    public static final DeferredItem<BaitItem> GLOWING_BAIT = bait("glowing_bait",
            net.valreren.deepcatch.api.tackle.BaitCategory.RARE, 1.2f, 1.50f);
    /**
     * The three SPECIAL baits pass identical values, 1.0f and 3.00f, and differ only by registry
     * name.
     */
    public static final DeferredItem<BaitItem> ABYSSAL_BAIT = bait("abyssal_bait",
            net.valreren.deepcatch.api.tackle.BaitCategory.SPECIAL, 1.0f, 3.00f);
    public static final DeferredItem<BaitItem> ROYAL_BAIT = bait("royal_bait",
            net.valreren.deepcatch.api.tackle.BaitCategory.SPECIAL, 1.0f, 3.00f);
    public static final DeferredItem<BaitItem> ANCIENT_BAIT = bait("ancient_bait",
            net.valreren.deepcatch.api.tackle.BaitCategory.SPECIAL, 1.0f, 3.00f);

    // -- chum ----------------------------------------------------------------------------

    public static final DeferredItem<ChumItem> CHUM = gear("chum",
            () -> new ChumItem(1.5f, new Item.Properties()));

    // -- desk items ------------------------------------------------------------------------

    public static final DeferredItem<AnglerJournalItem> ANGLER_JOURNAL = gear("angler_journal",
            () -> new AnglerJournalItem(new Item.Properties().stacksTo(1)));
    /**
     * Desk items use gear() directly because their constructors take only properties; both are
     * limited to one per slot.
     */
    public static final DeferredItem<GuideBookItem> FIELD_GUIDE = gear("field_guide",
            () -> new GuideBookItem(new Item.Properties().stacksTo(1)));

    // -- instruments (all data-driven from Instrument) ---------------------------------------

    private static final java.util.Map<Instrument, DeferredItem<InstrumentItem>> INSTRUMENTS =
            new java.util.EnumMap<>(Instrument.class);
    static {
        // Loops over every Instrument constant, so adding a constant adds an item named by its
        // itemName() without editing this class; the EnumMap keeps entries in the enum's
        // declaration order.
        for (Instrument instrument : Instrument.values()) {
            // LOCATOR is tested first, so it is RARE even if it is also electronic; other
            // electronic instruments are UNCOMMON and the rest COMMON.
            net.minecraft.world.item.Rarity rarity =
                    instrument == Instrument.LOCATOR ? net.minecraft.world.item.Rarity.RARE
                            : instrument.electronic()
                                    ? net.minecraft.world.item.Rarity.UNCOMMON
                                    : net.minecraft.world.item.Rarity.COMMON;
            // The lambda captures this pass's instrument and rarity, which are fresh locals on
            // each iteration, so each supplier builds the item for its own constant.
            INSTRUMENTS.put(instrument, gear(instrument.itemName(),
                    () -> new InstrumentItem(instrument,
                            new Item.Properties().stacksTo(1).rarity(rarity))));
        }
    }

    public static DeferredItem<InstrumentItem> instrument(Instrument tool) {
        // Returns the holder made in the static block; since the block fills the map for every
        // constant, only a null argument yields null.
        return INSTRUMENTS.get(tool);
    }

    // -- GPS and nets -------------------------------------------------------------------------

    public static final DeferredItem<GpsItem> GPS_DEVICE = gear(
            "gps_device", () -> new GpsItem(
                    new Item.Properties().stacksTo(1).rarity(net.minecraft.world.item.Rarity.UNCOMMON)));
    public static final DeferredItem<Item> NET_MESH = gear("net_mesh", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> REINFORCED_NET_MESH = gear("reinforced_net_mesh",
            () -> new Item(new Item.Properties()));

    /**
     * The block is fetched with get() inside the supplier rather than at field initialization, so
     * the lookup happens when the item is built during registration, after the block register has
     * run.
     */
    public static final DeferredItem<net.valreren.deepcatch.item.FishNetItem> SMALL_FISH_NET = gear(
            "small_fish_net", () -> new net.valreren.deepcatch.item.FishNetItem(
                    ModBlocks.SMALL_FISH_NET.get(), new Item.Properties().stacksTo(16)));
    public static final DeferredItem<net.valreren.deepcatch.item.FishNetItem> MEDIUM_FISH_NET = gear(
            "medium_fish_net", () -> new net.valreren.deepcatch.item.FishNetItem(
                    ModBlocks.MEDIUM_FISH_NET.get(), new Item.Properties().stacksTo(16)));
    public static final DeferredItem<net.valreren.deepcatch.item.FishNetItem> LARGE_FISH_NET = gear(
            "large_fish_net", () -> new net.valreren.deepcatch.item.FishNetItem(
                    ModBlocks.LARGE_FISH_NET.get(), new Item.Properties().stacksTo(16)));

    // -- vessels (all data-driven from VesselClass/EngineType/BoatNetType/VesselModule) --

    private static final java.util.Map<net.valreren.deepcatch.boat.VesselClass,
            DeferredItem<net.valreren.deepcatch.item.vessel.VesselItem>> VESSELS =
            new java.util.EnumMap<>(net.valreren.deepcatch.boat.VesselClass.class);
    /**
     * Like VESSELS, these maps are keyed by enum, filled once in the static block below, and read
     * only through the lookup methods.
     */
    private static final java.util.Map<net.valreren.deepcatch.boat.EngineType,
            DeferredItem<net.valreren.deepcatch.item.vessel.EngineItem>> ENGINES =
            new java.util.EnumMap<>(net.valreren.deepcatch.boat.EngineType.class);
    private static final java.util.Map<net.valreren.deepcatch.boat.BoatNetType,
            DeferredItem<net.valreren.deepcatch.item.vessel.BoatNetItem>> BOAT_NETS =
            new java.util.EnumMap<>(net.valreren.deepcatch.boat.BoatNetType.class);
    private static final java.util.Map<net.valreren.deepcatch.boat.VesselModule,
            DeferredItem<net.valreren.deepcatch.item.vessel.VesselModuleItem>> MODULES =
            new java.util.EnumMap<>(net.valreren.deepcatch.boat.VesselModule.class);

    static {
        for (net.valreren.deepcatch.boat.VesselClass vesselClass
                : net.valreren.deepcatch.boat.VesselClass.values()) {
            // Rarity comes from enum position: ordinals 0 and 1 are COMMON, 2 and 3 UNCOMMON, 4
            // and up RARE. For example, the third constant, ordinal 2, is UNCOMMON, and reordering
            // VesselClass constants changes rarities.
            net.minecraft.world.item.Rarity rarity = vesselClass.ordinal() >= 4
                    ? net.minecraft.world.item.Rarity.RARE
                    : vesselClass.ordinal() >= 2
                            ? net.minecraft.world.item.Rarity.UNCOMMON
                            : net.minecraft.world.item.Rarity.COMMON;
            // The vessel's id() is used as the registry name as it stands, with no suffix.
            VESSELS.put(vesselClass, gear(vesselClass.id(),
                    () -> new net.valreren.deepcatch.item.vessel.VesselItem(vesselClass,
                            new Item.Properties().stacksTo(1).rarity(rarity))));
        }
        for (net.valreren.deepcatch.boat.EngineType engine
                : net.valreren.deepcatch.boat.EngineType.values()) {
            // Engines register under their itemName() and are limited to one per slot.
            ENGINES.put(engine, gear(engine.itemName(),
                    () -> new net.valreren.deepcatch.item.vessel.EngineItem(engine,
                            new Item.Properties().stacksTo(1))));
        }
        for (net.valreren.deepcatch.boat.BoatNetType netType
                : net.valreren.deepcatch.boat.BoatNetType.values()) {
            // The switch expression has no default, so it must name every BoatNetType; adding a
            // constant without a case here stops compilation. Durability grows from 600 for TRAWL
            // to 3200 for GIANT.
            int durability = switch (netType) {
                case TRAWL -> 600;
                case INDUSTRIAL -> 1500;
                case GIANT -> 3200;
            };
            // The registry name appends "_net" to the type's id(), so an id of "abc" becomes
            // "abc_net".
            BOAT_NETS.put(netType, gear(netType.id() + "_net",
                    () -> new net.valreren.deepcatch.item.vessel.BoatNetItem(netType,
                            new Item.Properties().durability(durability))));
        }
        for (net.valreren.deepcatch.boat.VesselModule module
                : net.valreren.deepcatch.boat.VesselModule.values()) {
            // Modules register under their itemName() and are limited to one per slot.
            MODULES.put(module, gear(module.itemName(),
                    () -> new net.valreren.deepcatch.item.vessel.VesselModuleItem(module,
                            new Item.Properties().stacksTo(1))));
        }
    }

    public static DeferredItem<net.valreren.deepcatch.item.vessel.VesselItem> vessel(
            net.valreren.deepcatch.boat.VesselClass vesselClass) {
        // Same pattern as instrument(): non-null for any constant, because the loop registers
        // every value.
        return VESSELS.get(vesselClass);
    }

    public static DeferredItem<net.valreren.deepcatch.item.vessel.EngineItem> engine(
            net.valreren.deepcatch.boat.EngineType engine) {
        return ENGINES.get(engine);
    }

    public static DeferredItem<net.valreren.deepcatch.item.vessel.BoatNetItem> boatNet(
            net.valreren.deepcatch.boat.BoatNetType netType) {
        return BOAT_NETS.get(netType);
    }

    public static DeferredItem<net.valreren.deepcatch.item.vessel.VesselModuleItem> module(
            net.valreren.deepcatch.boat.VesselModule module) {
        return MODULES.get(module);
    }

    /**
     * These come after the vessel block but use material(), declared further down; Java allows
     * calling a static method before its text, and each holds one Properties object with a stack
     * limit of 16.
     */
    public static final DeferredItem<Item> FUEL_CANISTER = material("fuel_canister",
            new Item.Properties().stacksTo(16));
    public static final DeferredItem<Item> EMPTY_CANISTER = material("empty_canister",
            new Item.Properties().stacksTo(16));
    public static final DeferredItem<Item> HULL_PATCH = material("hull_patch",
            new Item.Properties().stacksTo(16));

    // -- machine items ------------------------------------------------------------------------

    public static final DeferredItem<net.minecraft.world.item.BlockItem> FISHING_WORKBENCH =
            blockItem(ModBlocks.FISHING_WORKBENCH);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> ELECTRONICS_BENCH =
            blockItem(ModBlocks.ELECTRONICS_BENCH);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> SHIPYARD =
            blockItem(ModBlocks.SHIPYARD);

    /**
     * Registers a plain BlockItem under the block's own name and records it in GEAR, so placeable
     * blocks also appear in gear(); it takes the DeferredBlock holder, so no block has to exist
     * yet.
     */
    private static DeferredItem<net.minecraft.world.item.BlockItem> blockItem(
            net.neoforged.neoforge.registries.DeferredBlock<?> block) {
        DeferredItem<net.minecraft.world.item.BlockItem> item =
                ITEMS.registerSimpleBlockItem(block);
        GEAR.add(item);
        return item;
    }

    // -- storage, processing and trade blocks; product items -----------------------------------

    public static final DeferredItem<net.minecraft.world.item.BlockItem> TACKLE_BOX =
            blockItem(ModBlocks.TACKLE_BOX);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> FISH_STORAGE =
            blockItem(ModBlocks.FISH_STORAGE);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> COLD_STORAGE =
            blockItem(ModBlocks.COLD_STORAGE);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> FISHING_TABLE =
            blockItem(ModBlocks.FISHING_TABLE);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> DRYING_RACK =
            blockItem(ModBlocks.DRYING_RACK);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> ADVANCED_SMOKER =
            blockItem(ModBlocks.ADVANCED_SMOKER);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> REPAIR_STATION =
            blockItem(ModBlocks.REPAIR_STATION);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> FISH_MARKET =
            blockItem(ModBlocks.FISH_MARKET);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> CONTRACT_BOARD =
            blockItem(ModBlocks.CONTRACT_BOARD);
    public static final DeferredItem<net.minecraft.world.item.BlockItem> FUEL_STATION =
            blockItem(ModBlocks.FUEL_STATION);

    /**
     * Small wrapper over the FoodProperties builder: nutrition is the hunger restored and
     * saturation the modifier, for example food(7, 0.9f) for smoked fish.
     */
    private static net.minecraft.world.food.FoodProperties food(int nutrition, float saturation) {
        return new net.minecraft.world.food.FoodProperties.Builder()
                .nutrition(nutrition).saturationModifier(saturation).build();
    }

    /**
     * Product items carry a ProductKind with their food properties and are routed through gear(),
     * so they join the GEAR list.
     */
    private static DeferredItem<net.valreren.deepcatch.item.ProductItem> product(String name,
            net.valreren.deepcatch.processing.ProductKind kind,
            net.minecraft.world.food.FoodProperties props) {
        return gear(name, () -> new net.valreren.deepcatch.item.ProductItem(kind,
                new Item.Properties().food(props)));
    }

    /**
     * Shortcut for plain Items: the caller builds the Properties, and that same instance is handed
     * to the Item when the supplier runs.
     */
    private static DeferredItem<Item> material(String name, Item.Properties props) {
        return gear(name, () -> new Item(props));
    }

    // food products
    public static final DeferredItem<net.valreren.deepcatch.item.ProductItem> WHITE_FILLET =
            product("white_fillet", net.valreren.deepcatch.processing.ProductKind.FILLET,
                    food(2, 0.2f));
    /**
     * Raw fillets are ProductItems of kind FILLET; RED_FILLET is the only raw fillet at food(3,
     * 0.3f), the others use food(2, 0.2f).
     */
    public static final DeferredItem<net.valreren.deepcatch.item.ProductItem> OILY_FILLET =
            product("oily_fillet", net.valreren.deepcatch.processing.ProductKind.FILLET,
                    food(2, 0.2f));
    public static final DeferredItem<net.valreren.deepcatch.item.ProductItem> RED_FILLET =
            product("red_fillet", net.valreren.deepcatch.processing.ProductKind.FILLET,
                    food(3, 0.3f));
    public static final DeferredItem<net.valreren.deepcatch.item.ProductItem> CEPHALOPOD_MEAT =
            product("cephalopod_meat", net.valreren.deepcatch.processing.ProductKind.FILLET,
                    food(2, 0.2f));
    public static final DeferredItem<net.valreren.deepcatch.item.ProductItem> DRIED_FISH =
            product("dried_fish", net.valreren.deepcatch.processing.ProductKind.DRIED,
                    food(4, 0.6f));
    /**
     * Nutrition 7 is the highest in this class, shared only with COOKED_RED_FILLET, which also has
     * the same 0.9f saturation.
     */
    public static final DeferredItem<net.valreren.deepcatch.item.ProductItem> SMOKED_FISH =
            product("smoked_fish", net.valreren.deepcatch.processing.ProductKind.SMOKED,
                    food(7, 0.9f));
    /**
     * Caviar has low nutrition, 3, but the largest saturation modifier here, 1.0f.
     */
    public static final DeferredItem<net.valreren.deepcatch.item.ProductItem> CAVIAR =
            product("caviar", net.valreren.deepcatch.processing.ProductKind.CAVIAR,
                    food(3, 1.0f));
    /**
     * Cooked and canned foods go through material(), so they are plain Items with food but no
     * ProductKind.
     */
    public static final DeferredItem<Item> COOKED_WHITE_FILLET =
            material("cooked_white_fillet", new Item.Properties().food(food(6, 0.8f)));
    public static final DeferredItem<Item> COOKED_OILY_FILLET =
            material("cooked_oily_fillet", new Item.Properties().food(food(6, 0.9f)));
    public static final DeferredItem<Item> COOKED_RED_FILLET =
            material("cooked_red_fillet", new Item.Properties().food(food(7, 0.9f)));
    public static final DeferredItem<Item> COOKED_CEPHALOPOD =
            material("cooked_cephalopod", new Item.Properties().food(food(6, 0.7f)));
    public static final DeferredItem<Item> CANNED_FISH =
            material("canned_fish", new Item.Properties().food(food(6, 0.8f)));

    // non-food products
    public static final DeferredItem<Item> FISH_SCALES =
            material("fish_scales", new Item.Properties());
    public static final DeferredItem<Item> FISH_BONES =
            material("fish_bones", new Item.Properties());
    /**
     * Fish oil is limited to 16 per slot, unlike scales and bones, which keep the default.
     */
    public static final DeferredItem<Item> FISH_OIL =
            material("fish_oil", new Item.Properties().stacksTo(16));

    // industrial intermediates and coins
    public static final DeferredItem<Item> CARBON_FIBER =
            material("carbon_fiber", new Item.Properties());
    public static final DeferredItem<Item> MARINE_ALLOY =
            material("marine_alloy", new Item.Properties());
    public static final DeferredItem<Item> CIRCUIT_BOARD =
            material("circuit_board", new Item.Properties());
    public static final DeferredItem<Item> BRONZE_COIN =
            material("bronze_coin", new Item.Properties());
    public static final DeferredItem<Item> SILVER_COIN =
            material("silver_coin", new Item.Properties());
    /**
     * Among the coins only gold sets a rarity, UNCOMMON; bronze and silver keep the default.
     */
    public static final DeferredItem<Item> GOLD_COIN =
            material("gold_coin", new Item.Properties().rarity(
                    net.minecraft.world.item.Rarity.UNCOMMON));

    // fish — one item per catalog species, plus a generic fish item
    public static final net.neoforged.neoforge.registries.DeferredItem<
            net.valreren.deepcatch.item.fish.FishItem>
                    GENERIC_FISH;
    /**
     * A LinkedHashMap keeps catalog order for fishItems(); keys are entry paths, which are also
     * the registry names.
     */
    private static final java.util.Map<String, DeferredItem<net.valreren.deepcatch.item.fish.FishItem>>
            FISH = new java.util.LinkedHashMap<>();

    /** Shared food properties for every fish item — nutrition 2, saturation 0.1. */
    public static final FoodProperties RAW_FISH_FOOD = new FoodProperties.Builder()
            .nutrition(2).saturationModifier(0.1f).build();

    static {
        // GENERIC_FISH and the species items call ITEMS.register directly rather than a helper, so
        // none of them is added to GEAR and gear() contains no fish.
        GENERIC_FISH = ITEMS.register("generic_fish",
                () -> new net.valreren.deepcatch.item.fish.FishItem(
                        DeepCatch.id("generic_fish"),
                        new Item.Properties().food(RAW_FISH_FOOD)));
        // One item per catalog entry; since a path serves as both the registry name and the map
        // key, paths must be unique, and a repeated path would overwrite the earlier map entry.
        for (net.valreren.deepcatch.fish.FishCatalog.Entry entry
                : net.valreren.deepcatch.fish.FishCatalog.entries()) {
            // Each species item gets entry.id() as its identifier, in the position where the
            // generic item uses DeepCatch.id("generic_fish").
            FISH.put(entry.path(), ITEMS.register(entry.path(),
                    () -> new net.valreren.deepcatch.item.fish.FishItem(entry.id(),
                            new Item.Properties().food(RAW_FISH_FOOD))));
        }
    }

    public static DeferredItem<net.valreren.deepcatch.item.fish.FishItem> fish(
            net.valreren.deepcatch.fish.FishCatalog.Entry entry) {
        // Looks up by the entry's path, so it returns null for an entry that was not in the
        // catalog when this class was initialized.
        return FISH.get(entry.path());
    }

    /** All species items by path. */
    public static java.util.Map<String, DeferredItem<net.valreren.deepcatch.item.fish.FishItem>>
            fishItems() {
        // Callers get a read-only view; FISH itself is only written in the static block.
        return java.util.Collections.unmodifiableMap(FISH);
    }

    // -- accessors ---------------------------------------------------------------------------

    public static List<DeferredItem<? extends Item>> gear() {
        // Read-only view of GEAR in registration order: rods and tackle first, then bait, tools,
        // vessel parts, block items, products and materials, with no fish items.
        return java.util.Collections.unmodifiableList(GEAR);
    }

    public static void register(IEventBus modEventBus) {
        // Call once with the mod event bus during mod setup. If nothing touched the class earlier,
        // this call also initializes it, so every static initializer above runs and fills GEAR and
        // the maps before the register fires.
        ITEMS.register(modEventBus);
    }
}
