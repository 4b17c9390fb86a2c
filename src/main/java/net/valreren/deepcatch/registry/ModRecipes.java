/*
 * Registers the station recipe type and its serializer, each in its own deferred register, and
 * register(IEventBus) attaches both. They share the path station but sit in different registries,
 * so the ids do not clash.
 */
package net.valreren.deepcatch.registry;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.processing.StationRecipe;

/**
 * Recipe types and serializers.
 */
public final class ModRecipes {
    private ModRecipes() {}

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "deepcatch");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "deepcatch");

    /**
     * RecipeType.simple uses DeepCatch.id("station") only for the type's toString; the registry
     * key comes from the name given to TYPES.register.
     */
    public static final Supplier<RecipeType<StationRecipe>> STATION = TYPES.register("station",
            () -> RecipeType.simple(DeepCatch.id("station")));

    /**
     * Both methods hand back StationRecipe's static codecs: codec() parses recipe JSON from
     * datapacks, and streamCodec() encodes the recipes sent to clients.
     */
    public static final Supplier<RecipeSerializer<StationRecipe>> STATION_SERIALIZER =
            SERIALIZERS.register("station", () -> new RecipeSerializer<StationRecipe>() {
                @Override public MapCodec<StationRecipe> codec() { return StationRecipe.CODEC; }
                @Override public StreamCodec<RegistryFriendlyByteBuf, StationRecipe> streamCodec() {
                    return StationRecipe.STREAM_CODEC;
                }
            });

    public static void register(IEventBus modEventBus) {
        TYPES.register(modEventBus);
        SERIALIZERS.register(modEventBus);
    }
}
