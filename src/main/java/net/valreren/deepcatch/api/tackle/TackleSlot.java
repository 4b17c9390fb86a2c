/*
 * Names the slots of a modular rig. Unlike the other enums here it has no codec; its lowercase
 * name is exposed only through serializedName and the tackle_slot.deepcatch translation key.
 */
package net.valreren.deepcatch.api.tackle;

import net.minecraft.network.chat.Component;

/**
 * Slots of a modular rig.
 */
public enum TackleSlot {

    REEL("reel"),
    LINE("line"),
    SWIVEL("swivel"),
    SINKER("sinker"),
    FLOAT("float"),
    HOOK("hook"),
    BAIT("bait"),
    LURE("lure"),
    SPECIAL("special");

    /** Built-in slot count. */
    public static final int COUNT = values().length;

    private final String name;

    TackleSlot(String name) { this.name = name; }

    /**
     * Plain accessor, not the StringRepresentable override that the codec-backed enums use.
     */
    public String serializedName() { return name; }

    public Component displayName() {
        return Component.translatable("tackle_slot.deepcatch." + name);
    }
}
