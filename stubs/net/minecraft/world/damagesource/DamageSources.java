// Stand-in for Minecraft's DamageSources: makes the damage sources of the vanilla damage types.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSources(RegistryAccess registries) {
        // The vanilla damage types are built in here, so nothing is looked up in the registries.
    }

    private static DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        // Minecraft's player_attack msgId is "player", not the key path.
        return new DamageSource(new Holder.Reference<>(key, new DamageType(key.location().getPath())), entity, entity);
    }

    public DamageSource drown() { return source(DamageTypes.DROWN, null); }
    public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
}
