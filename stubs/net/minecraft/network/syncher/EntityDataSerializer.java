// Stand-in for Minecraft's EntityDataSerializer: the type of one synced value; nothing is sent over a wire here.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
