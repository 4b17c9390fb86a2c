/*
 * Names the categories a piece of bait can belong to. Each constant's lowercase name is used both
 * by the codec and as the suffix of its translation key under bait_category.deepcatch.
 */
package net.valreren.deepcatch.api.tackle;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/** What a piece of bait represents. */
public enum BaitCategory implements StringRepresentable {

    WORM("worm"),
    LARVA("larva"),
    INSECT("insect"),
    SMALL_FISH("small_fish"),
    ARTIFICIAL("artificial"),
    MARINE("marine"),
    RARE("rare"),
    SPECIAL("special");

    /**
     * Decoding looks constants up by getSerializedName, so renaming a name string makes previously
     * written values unreadable.
     */
    public static final Codec<BaitCategory> CODEC = StringRepresentable.fromEnum(BaitCategory::values);

    private final String name;

    BaitCategory(String name) { this.name = name; }

    public Component displayName() {
        return Component.translatable("bait_category.deepcatch." + name);
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
