// Stand-in for Minecraft's FeatureFlagSet: the set of enabled experimental features (always the vanilla set here).
package net.minecraft.world.flag;

import java.util.Set;

public record FeatureFlagSet(Set<String> flags) {
}
