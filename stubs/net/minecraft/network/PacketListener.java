// Stand-in for Minecraft's PacketListener: the side that handles packets (no connection here).
package net.minecraft.network;

/**
 * Vanilla's interface declares methods; this one declares none.
 */
public interface PacketListener {
}
