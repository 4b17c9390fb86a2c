/*
 * Builds two creative tabs, gear and fish, whose contents come from lists kept in ModItems and are
 * filled only when the game asks a tab for its items. The fish tab is ordered after the gear tab.
 */
package net.valreren.deepcatch.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.item.fish.FishItem;

public final class ModCreativeTabs {
    private ModCreativeTabs() {
    }

    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB, "deepcatch");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> GEAR = TABS.register("gear",
            () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.deepcatch.gear"))
                    .icon(() -> new ItemStack(ModItems.PROFESSIONAL_ROD.get()))
                    .displayItems((parameters, output) -> {
                        // Items are added in the order ModItems.gear() returns them, and that
                        // order becomes their order in the tab.
                        for (DeferredItem<? extends Item> item : ModItems.gear()) {
                            output.accept(item.get());
                        }
                    }).build());

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FISH = TABS.register("fish",
            () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.deepcatch.fish"))
                    .icon(() -> new ItemStack(ModItems.fishItems().values().iterator().next().get()))
                    .withTabsBefore(GEAR.getKey())
                    .displayItems((parameters, output) -> {
                        for (DeferredItem<FishItem> item : ModItems.fishItems().values()) {
                            output.accept(item.get());
                        }
                    }).build());

    public static void register(IEventBus modBus) {
        TABS.register(modBus);
    }
}
