package net.valreren.deepcatch.processing;

/**
 * A kind of processed product: its value factor, its mass in kilograms and whether it is preserved.
 * Fresh fillet is the baseline 1×.
 */
public enum ProductKind {
    /**
     * Preserved kinds are marked true here; only the fresh fillet is not.
     */
    FILLET(1.0f, 1.0f, false),
    DRIED(1.6f, 1.0f, true),
    SMOKED(2.1f, 1.0f, true),
    /**
     * Caviar is worth 6× a fresh fillet but weighs half a kilogram per unit.
     */
    CAVIAR(6.0f, 0.5f, true);

    private final float valueFactor;
    private final float kilograms;
    private final boolean preserved;

    ProductKind(float valueFactor, float kilograms, boolean preserved) {
        this.valueFactor = valueFactor;
        this.kilograms = kilograms;
        this.preserved = preserved;
    }

    public float valueFactor() {
        return valueFactor;
    }

    public float kilograms() {
        return kilograms;
    }

    public boolean preserved() {
        return preserved;
    }
}
