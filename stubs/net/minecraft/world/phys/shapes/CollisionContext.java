// Stand-in for Minecraft's CollisionContext: who is asking for a shape (an entity, or nobody).
package net.minecraft.world.phys.shapes;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    @Nullable
    default Entity getEntity() { return null; }

    static CollisionContext empty() { return EMPTY; }
    static CollisionContext of(Entity entity) {
        return new CollisionContext() {
            @Override public Entity getEntity() { return entity; }
        };
    }
}
