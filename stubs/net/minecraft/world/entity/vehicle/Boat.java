// Stand-in for Minecraft's Boat: the type of the vanilla rideable boat, which the mod looks for by class.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Boat extends Entity {
    protected Boat(EntityType<? extends Boat> type, Level level) {
        super(type, level);
    }
}
