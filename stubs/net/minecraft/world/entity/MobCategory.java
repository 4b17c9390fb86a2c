// Stand-in for Minecraft's MobCategory: the spawn group an entity type belongs to.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, CREATURE, AMBIENT, WATER_CREATURE, WATER_AMBIENT, MISC }
