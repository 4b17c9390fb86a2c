package net.valreren.deepcatch.boat;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

/**
 * The fishing-boat hull family.
 *
 * <ul>
 *   <li>{@link #ROWBOAT} — the only rowed craft.</li>
 *   <li>{@link #SMALL_TRAWLER} — the smallest motorised hull.</li>
 *   <li>{@link #MEDIUM_TRAWLER} — tows the trawl net.</li>
 *   <li>{@link #LARGE_TRAWLER} — tows the trawl net.</li>
 *   <li>{@link #INDUSTRIAL_TRAWLER} — tows trawl and industrial nets.</li>
 *   <li>{@link #FACTORY_SHIP} — tows trawl, industrial and giant nets.</li>
 * </ul>
 *
 * <p>This enum holds the balance numbers of each class.</p>
 */
public enum VesselClass {

    //                                  width  height length speed  accel  turn  draft
    ROWBOAT("rowboat",          1.4F, 0.60F, 3.0F, 0.30F, 0.020F, 6.0F, 0.22F,
            List.of(new Vec3(0, 0.3,-0.45), new Vec3(0, 0.3,0.6)),
            9,    1, 0, List.of(), 0, 40),
    /**
     * Motorised hulls start from here: engineTier 1, two seats, 3000 fuel. Every class after this
     * one has a non-zero tier, so only the rowboat answers true to rowed().
     */
    SMALL_TRAWLER("small_trawler", 2.0F, 0.90F, 5.0F, 0.42F, 0.014F, 5.0F, 0.40F,
            List.of(new Vec3(0, 0.8,-0.15), new Vec3(0, 0.8,-1.7)),
            18,   2, 1, List.of(),                                 3000,  80),
    /**
     * Seat vectors are offsets on the hull. The first entry sits forward and high on the larger
     * classes, while the rest sit aft on the deck.
     */
    MEDIUM_TRAWLER("medium_trawler", 2.8F, 1.00F, 8.0F, 0.46F, 0.011F, 4.0F, 0.65F,
            List.of(new Vec3(0, 1.45, 1.5), new Vec3(-0.75, 1.45,-1.9), new Vec3( 0.75, 1.45,-1.9)),
            27,   3, 2, List.of(BoatNetType.TRAWL),                6000, 150),
    LARGE_TRAWLER("large_trawler",   3.5F, 1.40F, 11.0F, 0.50F, 0.009F, 3.2F, 0.85F,
            List.of(new Vec3(0, 3.85, 1.6), new Vec3(-1.0, 1.85,-3.8), new Vec3( 1.0, 1.85,-3.8),
                    new Vec3(0, 1.85,-4.6)),
            36,   4, 3, List.of(BoatNetType.TRAWL),               10000, 240),
    INDUSTRIAL_TRAWLER("industrial_trawler", 4.2F, 1.80F, 15.0F, 0.52F, 0.008F, 2.6F, 1.10F,
            List.of(new Vec3(0, 4.75, 2.6), new Vec3(-1.3, 2.25,-5.4), new Vec3( 1.3, 2.25,-5.4),
                    new Vec3(-1.3, 2.25,-6.4), new Vec3( 1.3, 2.25,-6.4)),
            54, 5, 4, List.of(BoatNetType.TRAWL, BoatNetType.INDUSTRIAL),
            18000, 380),
    /**
     * The nets list grows with each class. canTow checks membership, so a net type missing from a
     * list can never be placed in that hull's NET slot.
     */
    FACTORY_SHIP("factory_ship",     5.0F, 2.20F, 20.0F, 0.55F, 0.007F, 2.0F, 1.40F,
            List.of(new Vec3(0, 5.35, 3.4), new Vec3(-1.7, 2.65,-6.2), new Vec3( 1.7, 2.65,-6.2),
                    new Vec3(-1.7, 2.65,-7.8), new Vec3( 1.7, 2.65,-7.8), new Vec3(0, 2.65, 6.8)),
            54, 6, 5, List.of(BoatNetType.TRAWL, BoatNetType.INDUSTRIAL, BoatNetType.GIANT),
            32000, 650);

    private final String id;
    private final float width;
    private final float height;
    private final float length;
    private final float maxSpeed;
    private final float acceleration;
    private final float turnRate;
    private final float draft;
    private final List<Vec3> seats;
    private final int storage;
    private final int modules;
    /** 0 = rowed. */
    private final int engineTier;
    private final List<BoatNetType> nets;
    private final int fuel;
    private final int health;

    /**
     * Argument order matches the column header above the constants. Swapping two floats compiles
     * cleanly but silently changes the balance.
     */
    VesselClass(String id, float width, float height, float length, float maxSpeed,
                float acceleration, float turnRate, float draft,
                List<Vec3> seats, int storage, int modules, int engineTier,
                List<BoatNetType> nets, int fuel, int health) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.length = length;
        this.maxSpeed = maxSpeed;
        this.acceleration = acceleration;
        this.turnRate = turnRate;
        this.draft = draft;
        // The list is stored as given. The List.of values above are immutable, so callers cannot
        // change a class's seats or nets.
        this.seats = seats;
        this.storage = storage;
        this.modules = modules;
        this.engineTier = engineTier;
        this.nets = nets;
        this.fuel = fuel;
        this.health = health;
    }

    public String id() { return id; }
    public float width() { return width; }
    public float height() { return height; }
    public float length() { return length; }
    public float maxSpeed() { return maxSpeed; }
    public float acceleration() { return acceleration; }
    public float turnRate() { return turnRate; }
    public float draft() { return draft; }
    public List<Vec3> seats() { return seats; }
    public int storage() { return storage; }
    public int modules() { return modules; }
    public int engineTier() { return engineTier; }
    public boolean rowed() { return engineTier == 0; }
    public List<BoatNetType> nets() { return nets; }
    /**
     * A null net, meaning an empty slot or an unknown item, is never towable.
     */
    public boolean canTow(@Nullable BoatNetType net) { return net != null && nets.contains(net); }
    public int fuel() { return fuel; }
    public int health() { return health; }

    public Component displayName() { return Component.translatable("vessel.deepcatch." + id); }

    /**
     * A module the hull comes with without it being equipped: industrial
     * trawlers carry a cold hold, factory ships a cold hold and a processing
     * line. Every other class has none.
     */
    public boolean hasBuiltIn(VesselModule module) {
        // The switch checks the enum constant itself. A new class gets no built-in modules unless
        // a case is added here.
        return switch (this) {
            case INDUSTRIAL_TRAWLER -> module == VesselModule.COLD_HOLD;
            case FACTORY_SHIP       -> module == VesselModule.COLD_HOLD
                                    || module == VesselModule.PROCESSING_LINE;
            default                 -> false;
        };
    }

    /**
     * Steering factor applied at low speed (0..1); smaller hulls get a higher
     * value.
     */
    public float lowSpeedSteering() {
        // The default branch covers the large, industrial and factory hulls. Any class added later
        // gets 0.30 as well.
        return switch (this) {
            case ROWBOAT         -> 0.90F;
            case SMALL_TRAWLER   -> 0.60F;
            case MEDIUM_TRAWLER  -> 0.45F;
            default              -> 0.30F;
        };
    }

    /**
     * Number of hull segments: the length divided by the width, rounded up,
     * and at least one.
     */
    public int segments() { return Math.max(1, (int) Math.ceil(length / width - 0.01F)); }

}
