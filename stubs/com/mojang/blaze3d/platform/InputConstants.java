// Stand-in for Mojang's InputConstants: key identities and the set of keys held down (the tests press them).
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.network.chat.Component;

public final class InputConstants {
    /** GLFW key codes currently held. */
    public static final Set<Integer> HELD = new HashSet<>();
    public static final Key UNKNOWN = Type.KEYSYM.getOrCreate(-1);

    private InputConstants() {}

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new HashMap<>();

        public Key getOrCreate(int value) {
            return keys.computeIfAbsent(value, v -> new Key(this, v));
        }
    }

    public static final class Key {
        private final Type type;
        private final int value;

        Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        /**
         * Names carry the raw code, such as key.keyboard.87, unlike Minecraft, which uses key
         * names.
         */
        public String getName() {
            return "key." + (type == Type.MOUSE ? "mouse." : "keyboard.") + value;
        }

        /** Printable keys show their character; the others a translatable key name. */
        public Component getDisplayName() {
            if (type == Type.KEYSYM && value >= 32 && value <= 96) return Component.literal(String.valueOf((char) value));
            return Component.translatable(getName());
        }
    }
}
