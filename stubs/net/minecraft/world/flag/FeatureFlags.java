// Stand-in for Minecraft's FeatureFlags: the default and full feature sets.
package net.minecraft.world.flag;

import java.util.Set;

public final class FeatureFlags {
    public static final FeatureFlagSet VANILLA_SET = new FeatureFlagSet(Set.of("minecraft:vanilla"));
    public static final FeatureFlagSet DEFAULT_FLAGS = VANILLA_SET;
    public static final Registry REGISTRY = new Registry();

    private FeatureFlags() {
    }

    public static final class Registry {
        public FeatureFlagSet allFlags() {
            // Gives only the vanilla set, not every flag.
            return VANILLA_SET;
        }
    }
}
