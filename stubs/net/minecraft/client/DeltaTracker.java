// Stand-in for Minecraft's DeltaTracker: the frame's partial tick handed to GUI layers.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ONE = ignoreFrozen -> 1f;

    float getGameTimeDeltaPartialTick(boolean ignoreFrozenGame);
}
