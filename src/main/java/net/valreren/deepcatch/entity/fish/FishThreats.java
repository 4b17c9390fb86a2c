package net.valreren.deepcatch.entity.fish;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Extension point for threats an ambient {@link FishEntity} scatters from.
 * The fish always watches for nearby players and moving boats itself; registered checks
 * run afterwards and can add more.
 *
 * <p>A check runs for every ambient fish on its periodic threat scan, so it should be cheap.
 * On a hit it should call {@link FishEntity#flee(net.minecraft.world.phys.Vec3)}.
 */
public final class FishThreats {

    /**
     * Plain list, not thread-safe; registration is expected outside the server tick.
     */
    private static final List<Predicate<FishEntity>> CHECKS = new ArrayList<>();

    private FishThreats() {
    }

    /**
     * Registers a threat check. It receives the fish and returns {@code true} if it handled a
     * threat this tick (which short-circuits the remaining checks). Runs on the server thread.
     */
    public static void register(Predicate<FishEntity> check) {
        CHECKS.add(check);
    }

    static void check(FishEntity fish) {
        for (Predicate<FishEntity> c : CHECKS) {
            // First check returning true stops the rest, so registration order sets priority.
            if (c.test(fish)) return;
        }
    }
}
