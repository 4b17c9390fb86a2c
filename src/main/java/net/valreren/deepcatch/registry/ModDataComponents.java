/*
 * Registers the item data components for catches, loadouts, net states, product origins, vessel
 * cargo and waypoints. Each pairs a persistent codec, used when stacks are saved, with a network
 * stream codec, used when stacks are sent to clients; without the second, the value would not
 * reach the client. register(modBus) must run before any holder is resolved.
 */
package net.valreren.deepcatch.registry;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.electronics.Waypoints;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.net.NetState;
import net.valreren.deepcatch.processing.ProductOrigin;

public final class ModDataComponents {
    private ModDataComponents() {
    }

    /**
     * createDataComponents takes the registry key and the namespace, and each
     * registerComponentType call receives a builder and returns a holder that resolves after
     * registration.
     */
    public static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(
            Registries.DATA_COMPONENT_TYPE, "deepcatch");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<FishCatch>> FISH_CATCH =
            COMPONENTS.registerComponentType("fish_catch", builder -> builder
                    .persistent(FishCatch.CODEC).networkSynchronized(FishCatch.STREAM_CODEC));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ItemContainerContents>> LOADOUT =
            COMPONENTS.registerComponentType("loadout", builder -> builder
                    .persistent(ItemContainerContents.CODEC)
                    .networkSynchronized(ItemContainerContents.STREAM_CODEC)
                    .cacheEncoding());

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<NetState>> NET_STATE =
            COMPONENTS.registerComponentType("net_state", builder -> builder
                    .persistent(NetState.CODEC)
                    .networkSynchronized(NetState.STREAM_CODEC));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ProductOrigin>> PRODUCT_ORIGIN =
            COMPONENTS.registerComponentType("product_origin", builder -> builder
                    .persistent(ProductOrigin.CODEC)
                    .networkSynchronized(ProductOrigin.STREAM_CODEC));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CustomData>> VESSEL_CARGO =
            COMPONENTS.registerComponentType("vessel_cargo", builder -> builder
                    .persistent(CustomData.CODEC)
                    .networkSynchronized(ByteBufCodecs.COMPOUND_TAG.map(CustomData::of, CustomData::copyTag)));

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Waypoints>> WAYPOINTS =
            COMPONENTS.registerComponentType("waypoints", builder -> builder
                    .persistent(Waypoints.CODEC)
                    .networkSynchronized(Waypoints.STREAM_CODEC));

    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
    }
}
