// Stand-in for Minecraft's WaterAnimal: a mob that breathes water and suffocates (drowns) on land.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class WaterAnimal extends Mob {
    protected WaterAnimal(EntityType<? extends WaterAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public void baseTick() {
        int air = getAirSupply();
        super.baseTick();
        handleAirSupply(air);
    }

    /** Out of water the air runs down one a tick; at -20 the animal takes 2 drowning damage and starts again at 0. */
    protected void handleAirSupply(int previousAirSupply) {
        if (isAlive() && !isInWaterOrBubble()) {
            setAirSupply(previousAirSupply - 1);
            if (getAirSupply() == -20) {
                setAirSupply(0);
                hurt(damageSources().drown(), 2.0f);
            }
        } else {
            setAirSupply(300);
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return true;
    }
}
