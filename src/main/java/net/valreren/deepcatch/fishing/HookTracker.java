package net.valreren.deepcatch.fishing;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;

/**
 * Maps each owner player to their in-world hook entity.
 *
 * Server and client keep separate maps so an integrated server's two sides never mix.
 */
public final class HookTracker {
    private static final Map<UUID, TackleHookEntity> SERVER = new HashMap<>();
    private static final Map<UUID, TackleHookEntity> CLIENT = new HashMap<>();

    private HookTracker() {
    }

    /**
     * On an integrated server both sides run in one process, so the map is picked by which side
     * the level is.
     */
    private static Map<UUID, TackleHookEntity> map(Level level) {
        return level.isClientSide ? CLIENT : SERVER;
    }

    /**
     * Track a hook for a player.
     */
    public static void track(UUID owner, TackleHookEntity hook) {
        // Locks the class, since client and server threads can both reach these maps.
        synchronized (HookTracker.class) {
            map(hook.level()).put(owner, hook);
        }
    }

    /**
     * Stop tracking a player's hook. Only drops the mapping when it still points at the
     * given hook (a newer cast may have already replaced it).
     */
    public static void untrack(UUID owner, TackleHookEntity hook) {
        synchronized (HookTracker.class) {
            // Two-argument remove, so a late untrack from an old hook leaves a newer cast's
            // mapping in place.
            map(hook.level()).remove(owner, hook);
        }
    }

    @Nullable
    public static TackleHookEntity get(Player player) {
        synchronized (HookTracker.class) {
            TackleHookEntity hook = map(player.level()).get(player.getUUID());
            // A removed hook, or one in another dimension from the player, is reported as none,
            // though it stays in the map until untracked or cleared.
            if (hook == null || hook.isRemoved() || hook.level() != player.level()) {
                return null;
            }

            return hook;
        }
    }

    public static boolean hasHook(Player player) {
        return get(player) != null;
    }

    public static void clearServer() {
        synchronized (HookTracker.class) {
            SERVER.clear();
        }
    }

    public static void clearClient() {
        synchronized (HookTracker.class) {
            CLIENT.clear();
        }
    }
}
