/*
 * Drives a server through one long scenario to check the rules a fish school keeps. Water only 3
 * deep gets no schools, then config caps limit the count of schools near a player and their
 * population. The number of visible members follows the visibleFishPerSchool setting, a school
 * emptied by take is removed and frees its fish, and schools that no player has seen for five
 * minutes are dropped. Each step changes config through FishLife.config and depends on the world
 * and schools the earlier steps left behind; the config is restored after the test.
 */
package net.valreren.deepcatch.fishlife;

import static net.valreren.deepcatch.fishlife.FishLife.config;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rules schools rest on: the water they need, the config caps, being caught out and being left alone. */
class FishSchoolRulesTest {

    @AfterEach
    void restoreConfig() throws IOException {
        FishLife.restoreConfig();
    }


    @Test
    void schoolsNeedRealWaterKeepToTheCapsAndGoWhenCaughtOutOrUnseen() throws IOException {
        ServerLevel level = TestGame.level();
        // Visible fish are off while schools are counted, so only the school data is checked.
        config("fish", "visibleFish", false);
        TestGame.pool(-1150, -1150, 300, 3);
        ServerPlayer player = TestGame.player("Skipper");
        FishLife.dock(player, -1000, -1000);
        // 420 ticks, 21 seconds, gives the spawner time to try; none must appear in the shallow
        // pool.
        TestGame.tick(420);
        assertTrue(FishSchoolManager.get(level).schools().isEmpty(), "no schools in water 3 deep");

        config("schools", "maxSchoolsPerArea", 2);
        // The multiplier pushes sizes past the population cap, so every school must be clamped to
        // exactly 10.
        config("schools", "schoolSizeMultiplier", 10.0);
        config("schools", "maxSchoolPopulation", 10);
        TestGame.pool(-150, -150, 300, 10);
        FishLife.dock(player, 0, 0);
        TestGame.tick(420);
        FishSchoolManager manager = FishSchoolManager.get(level);
        // The manager is read from the level again because it is fetched per level and kept across
        // steps.
        assertEquals(2, manager.schoolsNear(player.position(), 128).size());
        assertTrue(manager.schools().stream().allMatch(s -> s.population() == 10));

        config("fish", "visibleFish", true);
        config("schools", "visibleFishPerSchool", 0);
        FishSchool school = manager.schools().iterator().next();
        FishLife.dock(player, school.x() + 4, school.z());
        TestGame.tick(80);
        // No fish may belong to a school while the visible count per school is 0; an unschooled
        // fish has a negative schoolId.
        assertTrue(FishLife.fish().stream().noneMatch(f -> f.schoolId() >= 0));
        config("schools", "visibleFishPerSchool", 6);
        TestGame.tick(40);
        List<FishEntity> members = FishLife.fish().stream().filter(f -> f.schoolId() == school.id()).toList();
        assertEquals(6, members.size());

        // Asking for 25 from a school of 10 returns only the 10 it holds.
        assertEquals(10, manager.take(school.id(), 25));
        // The emptied school must be gone within 21 ticks, and its six members freed from school
        // mode.
        TestGame.tick(21);
        assertNull(manager.school(school.id()));
        assertTrue(members.stream().allMatch(f -> f.mode() != FishEntity.Mode.SCHOOL));

        player.setPos(2000, 63, 2000);
        // 301 seconds at 20 ticks each passes the five-minute unseen limit by one second.
        TestGame.tick(301 * 20);
        assertTrue(manager.schools().isEmpty(), "unseen for five minutes");
    }
}
