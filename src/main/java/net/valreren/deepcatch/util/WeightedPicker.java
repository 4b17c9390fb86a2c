/*
 * Picks among values at random in proportion to their weights. Each add appends the value and the
 * new running total to two parallel lists. pick scales a random double by the total and
 * binary-searches for the first running total not below it. A value added more than once keeps
 * separate entries, and weightOf sums all of them.
 */
package net.valreren.deepcatch.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

/**
 * Cumulative weighted selection. Construct once, pick many times; each pick
 * is a binary search over the running weight totals.
 */
public final class WeightedPicker<T> {

    private final List<T> values = new ArrayList<>();
    private final List<Double> cumulative = new ArrayList<>();
    private double total;

    public void add(T value, double weight) {
        // Zero, negative, NaN and infinite weights are dropped, so the total stays finite and each
        // entry covers a span of positive width.
        if (!(weight > 0) || Double.isInfinite(weight)) {
            return;
        }
        total += weight;
        values.add(value);
        cumulative.add(total);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public int size() {
        return values.size();
    }

    public double totalWeight() {
        return total;
    }

    public Optional<T> pick(RandomSource random) {
        if (values.isEmpty()) {
            return Optional.empty();
        }
        // With weights 2, 3 and 5 the totals are 2, 5 and 10; a roll of 4.0 lands on index 1.
        double roll = random.nextDouble() * total;
        int low = 0;
        int high = cumulative.size() - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (cumulative.get(mid) < roll) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return Optional.of(values.get(low));
    }

    /** Up to {@code limit} values, heaviest first. */
    public List<T> mostLikely(int limit) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            order.add(i);
        }
        // Sorts indices by each entry's own weight, largest first.
        order.sort((a, b) -> Double.compare(weightAt(b), weightAt(a)));
        List<T> result = new ArrayList<>();
        for (int i = 0; i < Math.min(limit, order.size()); i++) {
            result.add(values.get(order.get(i)));
        }
        return result;
    }

    public double weightAt(int index) {
        // An entry's weight is its running total minus the one before it, which can differ by
        // rounding from the weight passed to add.
        return cumulative.get(index) - (index == 0 ? 0 : cumulative.get(index - 1));
    }

    public double weightOf(T value) {
        double sum = 0;
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i).equals(value)) {
                sum += weightAt(i);
            }
        }
        return sum;
    }
}
