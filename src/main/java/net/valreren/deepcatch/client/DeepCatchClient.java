/*
 * Client-side setup for the mod. init registers the client config and its configuration screen,
 * adds the remaining methods here as listeners (setup, renderers, layer definitions, GUI layers
 * and menu screens on the mod bus; logout on the game bus) and installs a ClientBridge hook set
 * that forwards screen-opening and vessel-sound calls to client classes. Client setup gives every
 * rod item two model predicates, cast and bend, that read the player's tracked hook. Logging out
 * clears the client caches those hooks and screens fill. init has to be called before the mod-bus
 * events it subscribes to are posted, or those listeners never run.
 */
package net.valreren.deepcatch.client;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.DeferredItem;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.client.hud.FishingHud;
import net.valreren.deepcatch.client.hud.InstrumentHud;
import net.valreren.deepcatch.client.render.block.DryingRackRenderer;
import net.valreren.deepcatch.client.render.entity.TackleHookRenderer;
import net.valreren.deepcatch.client.render.fish.FishModelLayers;
import net.valreren.deepcatch.client.render.fish.FishRenderer;
import net.valreren.deepcatch.client.render.vessel.VesselRenderer;
import net.valreren.deepcatch.client.screen.ContractScreen;
import net.valreren.deepcatch.client.screen.FishNetScreen;
import net.valreren.deepcatch.client.screen.FuelStationScreen;
import net.valreren.deepcatch.client.screen.GpsScreen;
import net.valreren.deepcatch.client.screen.GuideScreen;
import net.valreren.deepcatch.client.screen.JournalScreen;
import net.valreren.deepcatch.client.screen.MachineScreens;
import net.valreren.deepcatch.client.screen.MarketScreen;
import net.valreren.deepcatch.client.screen.RodRiggingScreen;
import net.valreren.deepcatch.client.screen.SonarScreen;
import net.valreren.deepcatch.client.screen.StationScreen;
import net.valreren.deepcatch.client.screen.StorageScreen;
import net.valreren.deepcatch.client.screen.VesselScreen;
import net.valreren.deepcatch.client.vessel.VesselControls;
import net.valreren.deepcatch.client.vessel.VesselHud;
import net.valreren.deepcatch.client.vessel.VesselSounds;
import net.valreren.deepcatch.config.DeepCatchClientConfig;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.registry.ModBlockEntities;
import net.valreren.deepcatch.registry.ModEntities;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModMenus;
import net.valreren.deepcatch.util.ClientBridge;

/** Client-side wiring: renderers, layers, menu screens, HUD. */
public final class DeepCatchClient {
    private DeepCatchClient() {}

    /**
     * Registration and lifecycle events go on the mod bus. Per-tick and logout handling go on
     * NeoForge.EVENT_BUS, because those are game events. The config screen factory ignores its
     * Minecraft argument and builds the generic ConfigurationScreen for this mod's container.
     */
    public static void init(IEventBus modBus, ModContainer deepcatch) {
        deepcatch.registerConfig(ModConfig.Type.CLIENT, DeepCatchClientConfig.SPEC);
        deepcatch.registerExtensionPoint(IConfigScreenFactory.class, (mc, parent) -> new ConfigurationScreen(deepcatch, parent));
        modBus.addListener(DeepCatchClient::onClientSetup);
        modBus.addListener(DeepCatchClient::onRegisterRenderers);
        modBus.addListener(DeepCatchClient::onRegisterLayers);
        modBus.addListener(DeepCatchClient::onRegisterGuiLayers);
        modBus.addListener(DeepCatchClient::onRegisterScreens);

        // VesselControls needs both buses: a registration hook on the mod bus and a handler on the
        // game bus that runs each client tick.
        modBus.addListener(VesselControls::register);
        NeoForge.EVENT_BUS.addListener(VesselControls::onClientTick);
        NeoForge.EVENT_BUS.addListener(DeepCatchClient::onLoggingOut);

        // Each hook only forwards to a client class. vesselTick is handed the vessel entity on
        // every call and passes it straight to VesselSounds.
        ClientBridge.install(new ClientBridge.Hooks() {
            @Override
            public void openJournal() {
                JournalScreen.open();
            }

            @Override
            public void openSonar(InteractionHand hand) {
                SonarScreen.open(hand);
            }

            @Override
            public void openGps(InteractionHand hand) {
                GpsScreen.open(hand);
            }

            @Override
            public void openGuide() {
                GuideScreen.open();
            }

            @Override
            public void vesselTick(net.valreren.deepcatch.boat.FishingVesselEntity vessel) {
                VesselSounds.tick(vessel);
            }
        });
    }

    private static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the predicate registration to the main thread, since setup events can
        // run off it and ItemProperties is a plain registry. Only items from ModItems.gear() that
        // are DeepRodItem instances get predicates; other gear is skipped.
        event.enqueueWork(() -> {
            for (DeferredItem<? extends Item> holder : ModItems.gear()) {
                if (holder.get() instanceof DeepRodItem rod) {
                    // cast: 1 while this stack is the rod with a line out, else 0.
                    ItemProperties.register(rod, DeepCatch.id("cast"), (stack, level, entity, seed) ->
                            entity instanceof Player player && isCastWith(player, stack) ? 1f : 0f);
                    // bend: follows line tension (capped at 1) while a fish is being fought, else 0.
                    ItemProperties.register(rod, DeepCatch.id("bend"), (stack, level, entity, seed) -> {
                        // Example: a fight at tension 0.4 gives bend 0.4, while tension 1.2 is
                        // capped to 1.0. Biting, waiting or flying hooks give 0.
                        if (entity instanceof Player player && isCastWith(player, stack)) {
                            net.valreren.deepcatch.entity.hook.TackleHookEntity hook =
                                    net.valreren.deepcatch.fishing.HookTracker.get(player);
                            if (hook != null && hook.state()
                                    == net.valreren.deepcatch.entity.hook.TackleHookEntity.State.FIGHT) {
                                return Math.min(1f, hook.tension());
                            }
                        }
                        return 0f;
                    });
                }
            }
        });
    }

    /**
     * Held stacks are compared by identity (==), so only the exact stack instance in a hand
     * matches, not an equal copy. The player must also have a tracked hook. With rods in both
     * hands only the main-hand rod reports cast; with a sword in the main hand the off-hand rod
     * does.
     */
    private static boolean isCastWith(Player player, ItemStack stack) {
        if (!net.valreren.deepcatch.fishing.HookTracker.hasHook(player)) return false;
        boolean main = player.getMainHandItem() == stack;
        boolean off = player.getOffhandItem() == stack;
        if (main) return true;
        // The off-hand rod only counts when the main hand holds no rod.
        return off && !(player.getMainHandItem().getItem() instanceof DeepRodItem);
    }

    /**
     * The hook, the fish entity and the drying-rack block entity each get their own renderer.
     */
    private static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.TACKLE_HOOK.get(), TackleHookRenderer::new);
        event.registerEntityRenderer(ModEntities.FISH.get(), FishRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DRYING_RACK.get(), DryingRackRenderer::new);
        // Every vessel class shares the same renderer.
        for (VesselClass vClass : VesselClass.values()) {
            event.registerEntityRenderer(ModEntities.vessel(vClass).get(), VesselRenderer::new);
        }
    }

    private static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        FishModelLayers.register(event);
    }

    /**
     * All three HUD layers sit above the vanilla hotbar. Each render method decides for itself
     * whether to draw anything in the current frame.
     */
    private static void onRegisterGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.HOTBAR, DeepCatch.id("fishing_hud"), FishingHud::render);
        event.registerAbove(VanillaGuiLayers.HOTBAR, DeepCatch.id("vessel_hud"), VesselHud::render);
        event.registerAbove(VanillaGuiLayers.HOTBAR, DeepCatch.id("instrument_hud"), InstrumentHud::render);
    }

    /**
     * Binds each menu type to the screen constructor the client uses when a menu of that type is
     * opened.
     */
    private static void onRegisterScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.ROD_RIGGING.get(), RodRiggingScreen::new);
        event.register(ModMenus.FISH_NET.get(), FishNetScreen::new);
        event.register(ModMenus.STATION.get(), StationScreen::new);
        event.register(ModMenus.STORAGE.get(), StorageScreen::new);
        event.register(ModMenus.FISHING_TABLE.get(), MachineScreens.FishingTable::new);
        event.register(ModMenus.SMOKER.get(), MachineScreens.Smoker::new);
        event.register(ModMenus.REPAIR_STATION.get(), MachineScreens.RepairStation::new);
        event.register(ModMenus.MARKET.get(), MarketScreen::new);
        event.register(ModMenus.CONTRACTS.get(), ContractScreen::new);
        event.register(ModMenus.VESSEL.get(), VesselScreen::new);
        event.register(ModMenus.FUEL_STATION.get(), FuelStationScreen::new);
    }

    /**
     * Resets the client-side caches (tracked hooks, sonar data, guide scenes, vessel sounds) so
     * nothing carries over into the next world or server.
     */
    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        net.valreren.deepcatch.fishing.HookTracker.clearClient();
        net.valreren.deepcatch.client.vessel.ClientSonar.clear();
        net.valreren.deepcatch.client.screen.guide.GuideScenes.clear();
        net.valreren.deepcatch.client.vessel.VesselSounds.clear();
    }
}
