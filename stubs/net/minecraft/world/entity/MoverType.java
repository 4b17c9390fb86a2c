// Stand-in for Minecraft's MoverType: what causes an Entity.move call.
package net.minecraft.world.entity;

public enum MoverType { SELF, PLAYER, PISTON }
