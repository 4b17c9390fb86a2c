// Stand-in for Minecraft's Packet: a message for a packet listener (here only built, never sent over a wire).
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/**
 * Empty here; Minecraft's Packet declares handle and type.
 */
public interface Packet<T extends PacketListener> {
}
