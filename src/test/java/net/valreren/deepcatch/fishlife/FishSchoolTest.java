/*
 * Follows one lake school from spawning to removal on a 300-wide pool 10 deep around a player
 * docked at the origin. It checks where the school spawns, that its age and centre advance with
 * ticks, and that visible member fish appear in school mode and stay near the moving centre. After
 * an autosave it reloads the level's data storage and checks that a fresh manager reads the same
 * school back and shows members again. Last, turning schools off in the config clears them and
 * frees their fish. The config is restored after the test.
 */
package net.valreren.deepcatch.fishlife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.WaterType;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.entity.fish.FishEntity;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.school.FishSchool;
import net.valreren.deepcatch.school.FishSchoolManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FishSchoolTest {

    /**
     * Looks up every FishLife fish whose schoolId matches, so the list is a snapshot taken at the
     * time of the call.
     */
    private static List<FishEntity> members(long school) {
        return FishLife.fish().stream().filter(f -> f.schoolId() == school).toList();
    }

    @AfterEach
    void restoreConfig() throws IOException {
        FishLife.restoreConfig();
    }

    @Test
    void schoolsSpawnMoveShowFollowingMembersSaveWithTheLevelAndGoWhenTurnedOff() throws IOException {
        ServerLevel level = TestGame.level();
        TestGame.pool(-150, -150, 300, 10);
        ServerPlayer player = TestGame.player("Skipper");
        FishLife.dock(player, 0, 0);
        TestGame.tick(20);

        FishSchoolManager manager = FishSchoolManager.get(level);
        // After one second only one school must exist, so the spawner adds them one at a time.
        assertEquals(1, manager.schools().size());
        FishSchool school = manager.schools().iterator().next();
        var species = SpeciesLookup.get(level.registryAccess(), school.species()).orElseThrow();
        // The species must school and allow lake water, since the pool stands for a lake.
        assertTrue(species.behavior().schooling() && species.habitat().waters().contains(WaterType.LAKE), school.species()::toString);
        // horizontalDistance measures from the origin in x and z, where the player is docked, so
        // the school spawns between 39 and 111 blocks away.
        double far = school.center().horizontalDistance();
        assertTrue(far >= 39 && far <= 111, () -> "at " + far);
        assertTrue(school.population() >= 3);
        Vec3 start = school.center();
        int age = school.ageSeconds();
        TestGame.tick(40);
        // Forty ticks are two seconds, so ageSeconds counts whole seconds of game time.
        assertEquals(age + 2, school.ageSeconds());
        assertNotEquals(start, school.center());

        FishLife.dock(player, school.x() + 5, school.z());
        TestGame.tick(40);
        List<FishEntity> members = members(school.id());
        // At most six members are shown, or fewer when the school holds fewer fish.
        assertEquals(Math.min(6, school.population()), members.size());
        assertTrue(members.stream().allMatch(f -> f.mode() == FishEntity.Mode.SCHOOL));
        TestGame.tick(100);
        // Members may trail the centre by the school radius plus three times its speed plus one
        // block.
        double reach = school.radius() + school.speed() * 3 + 1;
        assertTrue(members.stream().allMatch(f -> f.position().distanceTo(school.center()) < reach));

        while (level.getGameTime() % 6000 != 0) TestGame.tick(1); // the server's autosave
        // Reloading the data storage drops the cached manager, so the next get reads from what was
        // saved.
        level.getDataStorage().reload();
        FishSchoolManager reloaded = FishSchoolManager.get(level);
        assertNotSame(manager, reloaded, "the schools come back from what the autosave wrote");
        FishSchool back = reloaded.school(school.id());
        assertEquals(school.species(), back.species());
        assertEquals(school.center(), back.center());
        assertEquals(school.population(), back.population());
        assertEquals(school.ageSeconds(), back.ageSeconds());
        FishLife.dock(player, back.x() + 5, back.z());
        TestGame.tick(100);
        members = members(back.id());
        assertFalse(members.isEmpty());
        // The reloaded school must show members again that keep to its centre within the same
        // reach.
        assertTrue(members.stream().allMatch(f -> f.mode() == FishEntity.Mode.SCHOOL && f.position().distanceTo(back.center()) < reach));

        FishLife.config("schools", "enabled", false);
        assertFalse(DeepCatchConfig.schools());
        TestGame.tick(1);
        // One tick after schools are turned off, the manager must hold none.
        assertTrue(FishSchoolManager.get(level).schools().isEmpty());
        TestGame.tick(20);
        // A member either despawns or leaves school mode within a second.
        assertTrue(members.stream().allMatch(f -> f.isRemoved() || f.mode() != FishEntity.Mode.SCHOOL));
    }
}
