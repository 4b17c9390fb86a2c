/*
 * Lists the three weather states. Each constant's lowercase name is both its serialized form for
 * the codec and the suffix of its translation key.
 */
package net.valreren.deepcatch.api.fish;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/** The current weather. */
public enum WeatherState implements StringRepresentable {

    CLEAR("clear"),
    RAIN("rain"),
    THUNDER("thunder");

    /**
     * The codec matches values by getSerializedName, so each name string must stay unique and
     * unchanged for stored values to decode.
     */
    public static final Codec<WeatherState> CODEC = StringRepresentable.fromEnum(WeatherState::values);

    private final String name;

    WeatherState(String name) { this.name = name; }

    public Component displayName() {
        return Component.translatable("weather.deepcatch." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
