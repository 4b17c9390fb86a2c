/*
 * Smoke tests that start the game through TestGame and check that startup registered everything.
 * The first test asserts that each holder in twelve deferred registers is bound. It then builds
 * the gear and fish creative tabs and checks how many stacks each one lists and what kind they
 * are. The second test checks the client side: renderers for both entities and the drying rack, a
 * model layer for each FishShape, a screen for each menu, three named GUI layers and three vessel
 * key mappings.
 */
package net.valreren.deepcatch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.Launcher;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.api.fish.FishShape;
import net.valreren.deepcatch.client.render.fish.FishModelLayers;
import net.valreren.deepcatch.client.vessel.VesselControls;
import net.valreren.deepcatch.item.fish.FishItem;
import net.valreren.deepcatch.registry.*;
import org.junit.jupiter.api.Test;

class StartTest {

    @Test
    void everyHolderResolvesAndBothCreativeTabsListTheirItems() {
        Launcher game = TestGame.game();
        List<DeferredRegister<?>> registers = List.of(ModDataComponents.COMPONENTS, ModBlocks.BLOCKS, ModItems.ITEMS,
                ModBlockEntities.BLOCK_ENTITIES, ModEntities.ENTITY_TYPES, ModMenus.MENUS, ModLootModifiers.SERIALIZERS,
                ModAttachments.ATTACHMENTS, ModRecipes.TYPES, ModRecipes.SERIALIZERS, ModSounds.SOUNDS, ModCreativeTabs.TABS);
        for (DeferredRegister<?> register : registers) {
            // The supplier gives the holder's name as the failure message, so a failure points to
            // the unbound entry.
            register.getEntries().forEach(holder -> assertTrue(holder.isBound(), holder::toString));
        }

        // The server's registry access is the lookup the tabs use to resolve their items while
        // building.
        CreativeModeTab.ItemDisplayParameters parameters =
                new CreativeModeTab.ItemDisplayParameters(false, game.server.registryAccess());
        CreativeModeTab gear = ModCreativeTabs.GEAR.get();
        // getDisplayItems is only filled after buildContents, so each tab is built first.
        gear.buildContents(parameters);
        // The tab has to show as many stacks as ModItems.gear() lists, and the professional rod
        // must be among them.
        assertEquals(ModItems.gear().size(), gear.getDisplayItems().size());
        assertTrue(gear.getDisplayItems().stream().anyMatch(s -> s.is(ModItems.PROFESSIONAL_ROD.get())));

        CreativeModeTab fish = ModCreativeTabs.FISH.get();
        fish.buildContents(parameters);
        // The fish tab must hold exactly 45 stacks, and each of them must be a FishItem.
        assertEquals(45, fish.getDisplayItems().size());
        assertTrue(fish.getDisplayItems().stream().map(ItemStack::getItem).allMatch(FishItem.class::isInstance));
    }

    @Test
    void theClientRegistersRenderersLayersScreensHudLayersAndKeys() {
        Launcher game = TestGame.game();
        assertTrue(EntityRenderDispatcher.PROVIDERS.containsKey(ModEntities.FISH.get()));
        assertTrue(EntityRenderDispatcher.PROVIDERS.containsKey(ModEntities.TACKLE_HOOK.get()));
        assertTrue(BlockEntityRenderDispatcher.PROVIDERS.containsKey(ModBlockEntities.DRYING_RACK.get()));
        for (FishShape shape : FishShape.values()) {
            // Each FishShape needs its own registered layer definition; the shape's name is the
            // failure message.
            assertTrue(EntityModelSet.DEFINITIONS.containsKey(FishModelLayers.layer(shape)), shape::name);
        }
        ModMenus.MENUS.getEntries().forEach(menu -> assertTrue(MenuScreens.SCREENS.containsKey(menu.get()), menu::toString));
        // Layer ids are turned into strings so they can be compared with the plain deepcatch ids
        // below.
        List<String> layers = game.client.getGuiLayers().layers().stream().map(layer -> layer.id().toString()).toList();
        assertTrue(layers.containsAll(List.of("deepcatch:fishing_hud", "deepcatch:vessel_hud", "deepcatch:instrument_hud")));
        assertTrue(game.client.options.keyMappings.containsAll(List.of(VesselControls.NET, VesselControls.HORN, VesselControls.CRUISE)));
    }
}
