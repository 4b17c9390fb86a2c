/*
 * Keeps a deferred register of global loot modifier codecs under the deepcatch namespace, holding
 * one entry, add_bait, served by AddBaitModifier.CODEC. Nothing is registered until
 * register(modEventBus) attaches it to the mod bus.
 */
package net.valreren.deepcatch.registry;

import com.mojang.serialization.MapCodec;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.valreren.deepcatch.loot.AddBaitModifier;

/**
 * Registers global loot modifier serializers, such as the one for {@link AddBaitModifier}.
 */
public final class ModLootModifiers {
    private ModLootModifiers() {}

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "deepcatch");

    /**
     * The supplier is read only when the registry event runs; the resulting id,
     * deepcatch:add_bait, is what a loot modifier JSON names in its type field.
     */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<AddBaitModifier>> ADD_BAIT =
            SERIALIZERS.register("add_bait", () -> AddBaitModifier.CODEC);

    public static void register(IEventBus modEventBus) {
        SERIALIZERS.register(modEventBus);
    }
}
