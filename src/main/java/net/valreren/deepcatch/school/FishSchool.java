package net.valreren.deepcatch.school;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A dynamic fish school.
 *
 * <h3>Population is finite</h3>
 * Every fish you catch from a school is gone — the school can be caught out. An
 * emptied school expires and is removed.
 *
 * <p>When unseen for a while, expired by age or emptied, a school quietly
 * disappears from the data plane. Nothing else needs to happen.
 */
public final class FishSchool {

    private final long id;
    private final ResourceLocation species;

    private double x;
    private double y;
    private double z;

    /** Heading in radians; schools wander rather than orbit a player. */
    private float heading;
    private float speed;

    /** Remaining population; decremented by catches. */
    private int population;
    private final int maxPopulation;

    private int ageSeconds;
    private final int lifetimeSeconds;
    /** Age at which a player was last close. Stale schools despawn. */
    private int lastSeenSeconds;
    /** Counts aging steps until the next point of regrowth. */
    private int regrowTimer;

    public FishSchool(long id, ResourceLocation species, double x, double y, double z,
                      float heading, float speed, int population, int maxPopulation, int lifetimeSeconds) {
        this.id = id;
        this.species = species;
        this.x = x;
        this.y = y;
        this.z = z;
        this.heading = heading;
        this.speed = speed;
        this.population = population;
        this.maxPopulation = maxPopulation;
        this.lifetimeSeconds = lifetimeSeconds;
    }

    public long id() {
        return id;
    }

    public ResourceLocation species() {
        return species;
    }

    public Vec3 center() {
        return new Vec3(x, y, z);
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

    public int population() {
        return population;
    }

    public int maxPopulation() {
        return maxPopulation;
    }

    /** Radius grows with population so a big school visibly spreads out. */
    public float radius() {
        // Example: population 100 gives 2 + 10 * 0.35 = 5.5 blocks; an empty school still gets
        // 2.35, never less.
        return 2.0f + (float) Math.sqrt(Math.max(1, population)) * 0.35f;
    }

    public float heading() {
        return heading;
    }

    public float speed() {
        return speed;
    }

    public int ageSeconds() {
        return ageSeconds;
    }

    /** Finished school: either timed out or emptied by fishing. */
    public boolean expired() {
        // Expired once population reaches zero or age passes the lifetime; an age equal to the
        // lifetime still counts as live.
        return population <= 0 || ageSeconds > lifetimeSeconds;
    }

    public int unseenSeconds() {
        return ageSeconds - lastSeenSeconds;
    }

    void markSeen() {
        this.lastSeenSeconds = ageSeconds;
    }

    void age(int seconds) {
        this.ageSeconds += seconds;
        // Slow regrowth toward max keeps schools from freezing at zero.
        if (population < maxPopulation && ++regrowTimer >= 60) {
            regrowTimer = 0;
            population++;
        }
    }

    void moveTo(double nx, double ny, double nz) {
        this.x = nx;
        this.y = ny;
        this.z = nz;
    }

    void setHeading(float heading) {
        this.heading = heading;
    }

    /**
     * Takes fish from the population. Returns how many were actually removed. Once
     * the school is empty it is gone.
     */
    public int take(int count) {
        // Never removes more than remain, so population cannot go negative from this call; a
        // negative count would raise the population.
        int taken = Math.min(count, population);
        population -= taken;
        return taken;
    }

    /**
     * A deterministic spot for a given member, so materialized fish keep a stable
     * place in the school instead of jittering. Members form a soft loose swarm
     * around the centre, ahead of it in the direction of travel.
     */
    public Vec3 memberTarget(int slot, int tick) {
        // Consecutive slots are spread by about 137.5 degrees, and the tick term rotates the whole
        // pattern slowly over time.
        float spread = 2.39996f * slot + tick * 0.015f; // golden angle, slowly rotating
        // Slots repeat their ring every 12, so slot 0 and slot 12 share a distance from the centre
        // and differ only in angle.
        float r = radius() * Mth.sqrt((slot % 12 + 0.5f) / 12.0f);
        // Lead the heading so the school advances as a body.
        double lead = speed * 3.0;
        return new Vec3(
                x + Math.cos(spread) * r + Math.cos(heading) * lead,
                y + Math.sin(tick * 0.05 + slot) * 0.6,
                z + Math.sin(spread) * r + Math.sin(heading) * lead);
    }

    /**
     * The regrowth timer and last-seen age are not written; a reloaded school restarts regrowth
     * counting from zero.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putLong("id", id);
        tag.putString("species", species.toString());
        tag.putDouble("x", x);
        tag.putDouble("y", y);
        tag.putDouble("z", z);
        tag.putFloat("heading", heading);
        tag.putFloat("speed", speed);
        tag.putInt("population", population);
        tag.putInt("max", maxPopulation);
        tag.putInt("age", ageSeconds);
        tag.putInt("lifetime", lifetimeSeconds);
        return tag;
    }

    public static FishSchool load(CompoundTag tag) {
        FishSchool school = new FishSchool(
                tag.getLong("id"),
                ResourceLocation.parse(tag.getString("species")),
                tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"),
                tag.getFloat("heading"), tag.getFloat("speed"),
                tag.getInt("population"), tag.getInt("max"), tag.getInt("lifetime"));
        school.ageSeconds = tag.getInt("age");
        // Treats a freshly loaded school as just seen, so it is not despawned at once for time
        // spent unloaded.
        school.lastSeenSeconds = school.ageSeconds;
        return school;
    }
}
