package net.valreren.deepcatch.electronics;

import com.mojang.serialization.Codec;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.valreren.deepcatch.api.fish.FishRarity;

/**
 * A handheld instrument kind and the properties that decide what its readings show.
 */
public enum Instrument implements StringRepresentable {
    /** Reports the water depth. */
    DEPTH_GAUGE("depth_gauge", 0, 0, false, false, 20, null, false),

    /** Reports the water temperature. */
    THERMOMETER("water_thermometer", 0, 0, false, false, 20, null, false),

    /** Reports nearby schools without identifying them. */
    FISH_FINDER("handheld_finder", 28, 3, false, false, 40, null, true),

    /** Identifies nearby schools and shows them on a screen. */
    SONAR("handheld_sonar", 72, 8, true, true, 40, null, true),

    /** Searches far for the nearest school of rare or rarer fish. */
    LOCATOR("species_locator", 192, 12, true, false, 120, FishRarity.RARE, true);

    /**
     * Serialized by the item name, so renaming an item name changes saved and synced data.
     */
    public static final Codec<Instrument> CODEC = StringRepresentable.fromEnum(Instrument::values);

    private final String itemName;
    private final int range;
    private final int contacts;
    private final boolean identifies;
    private final boolean screen;
    private final int cooldown;
    @Nullable
    private final FishRarity minRarity;
    private final boolean electronic;

    Instrument(String itemName, int range, int contacts, boolean identifies, boolean screen,
               int cooldown, @Nullable FishRarity minRarity, boolean electronic) {
        this.itemName = itemName;
        this.range = range;
        this.contacts = contacts;
        this.identifies = identifies;
        this.screen = screen;
        this.cooldown = cooldown;
        this.minRarity = minRarity;
        this.electronic = electronic;
    }

    public String itemName() {
        return itemName;
    }

    /** How far the instrument reaches, in blocks. */
    public int range() {
        return range;
    }

    /** How many schools it will report at most. */
    public int contacts() {
        return contacts;
    }

    /**
     * Whether contacts are reported with their species.
     */
    public boolean identifies() {
        return identifies;
    }

    /**
     * Whether the result is shown on a screen; only these instruments can be pinged from the
     * client.
     */
    public boolean opensScreen() {
        return screen;
    }

    /** The cooldown between readings, in ticks. */
    public int cooldown() {
        return cooldown;
    }

    @Nullable
    public FishRarity minRarity() {
        // Null means schools of every rarity are reported.
        return minRarity;
    }

    /** Whether the instrument is electronic: it is disabled with the sonar setting and sounds when read. */
    public boolean electronic() {
        return electronic;
    }

    public Component displayName() {
        return Component.translatable("item.deepcatch." + itemName);
    }

    @Override
    public String getSerializedName() {
        return itemName;
    }
}
