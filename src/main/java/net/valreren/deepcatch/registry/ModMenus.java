/*
 * Gathers the mod's container menu types in one deferred register, each made by the generic
 * register helper from a menu constructor reference wrapped by IMenuTypeExtension.create. The
 * holders resolve only after register(IEventBus) has hooked MENUS into the mod bus and the
 * registry event has run.
 */
package net.valreren.deepcatch.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.menu.ContractMenu;
import net.valreren.deepcatch.menu.FishNetMenu;
import net.valreren.deepcatch.menu.FishingTableMenu;
import net.valreren.deepcatch.menu.FuelStationMenu;
import net.valreren.deepcatch.menu.MarketMenu;
import net.valreren.deepcatch.menu.RepairStationMenu;
import net.valreren.deepcatch.menu.RodRiggingMenu;
import net.valreren.deepcatch.menu.SmokerMenu;
import net.valreren.deepcatch.menu.StationMenu;
import net.valreren.deepcatch.menu.StorageMenu;
import net.valreren.deepcatch.menu.VesselMenu;

/** All menu types (custom container screens). */
public final class ModMenus {
    private ModMenus() {}

    /**
     * The string passed to register, not the field name, becomes the id; SMOKER, for example, is
     * deepcatch:advanced_smoker.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "deepcatch");

    /**
     * Each method reference must fit IContainerFactory, so every menu class here needs a
     * constructor taking the window id, the player inventory and the extra-data buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<RodRiggingMenu>> ROD_RIGGING =
            register("rod_rigging", RodRiggingMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<FishNetMenu>> FISH_NET =
            register("fish_net", FishNetMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<StationMenu>> STATION =
            register("station", StationMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<StorageMenu>> STORAGE =
            register("storage", StorageMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<FishingTableMenu>> FISHING_TABLE =
            register("fishing_table", FishingTableMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<SmokerMenu>> SMOKER =
            register("advanced_smoker", SmokerMenu::new);

    public static final DeferredHolder<MenuType<?>, MenuType<RepairStationMenu>> REPAIR_STATION =
            register("repair_station", RepairStationMenu::new);
    /**
     * MARKET here and CONTRACTS next are registered as fish_market and contract_board, not under
     * their field names.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<MarketMenu>> MARKET =
            register("fish_market", MarketMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<ContractMenu>> CONTRACTS =
            register("contract_board", ContractMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<VesselMenu>> VESSEL =
            register("vessel", VesselMenu::new);
    public static final DeferredHolder<MenuType<?>, MenuType<FuelStationMenu>> FUEL_STATION =
            register("fuel_station", FuelStationMenu::new);

    /** Registers a menu type whose factory also receives the extra data sent when the menu opens. */
    static <T extends AbstractContainerMenu> DeferredHolder<MenuType<?>, MenuType<T>> register(
            String name, IContainerFactory<T> factory) {
        // The supplier delays building the MenuType until the registry event runs, so no menu type
        // exists yet while these static fields initialize.
        return MENUS.register(name, () -> IMenuTypeExtension.create(factory));
    }

    /**
     * Same name as the factory helper but a different overload: this one attaches MENUS to the mod
     * bus, and the holders cannot resolve until the registry event runs.
     */
    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
