package net.valreren.deepcatch.economy;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Coin currency helpers. Money lives as items, not numbers, so it is physical and
 * inventory-bounded.
 */
public final class Coins {
    /** Bronze is the base unit (one hoavong). Silver and gold step up by powers of 10. */
    public static final int SILVER = 10;
    /**
     * Gold is worth 100 bronze, so 250 hoavong pays out as 2 gold and 5 silver.
     */
    public static final int GOLD = 100;

    private Coins() {}

    /** Hoavong value of one stack of coins, or 0 for non-currency. */
    public static int valueOf(ItemStack stack) {
        if (stack.is(ModItems.GOLD_COIN.get())) {
            // The count times the unit value is an int, so one stack of 64 gold is worth 6400.
            return stack.getCount() * GOLD;
        }
        if (stack.is(ModItems.SILVER_COIN.get())) {
            return stack.getCount() * SILVER;
        }
        if (stack.is(ModItems.BRONZE_COIN.get())) {
            return stack.getCount();
        }
        return 0;
    }

    /** Total hoavong the player carries across all coin stacks. */
    public static long balance(Player player) {
        long total = 0;
        // Only the main inventory list is counted; coins in armor or offhand slots add nothing to
        // the balance.
        for (ItemStack stack : player.getInventory().items) {
            total += valueOf(stack);
        }
        return total;
    }

    /** Pays out as few coins as possible, dropping any stacks that don't fit the inventory. */
    public static void give(Player player, long hoavong) {
        if (hoavong <= 0) {
            return;
        }
        // Break down into the fewest coins: whole gold first, then silver, the rest bronze.
        giveCoins(player, ModItems.GOLD_COIN.get(), hoavong / GOLD);
        // After the gold is paid, the remainder is under 100; 347 becomes 47, paid as 4 silver and
        // 7 bronze.
        hoavong %= GOLD;
        giveCoins(player, ModItems.SILVER_COIN.get(), hoavong / SILVER);
        giveCoins(player, ModItems.BRONZE_COIN.get(), hoavong % SILVER);
    }

    private static void giveCoins(Player player, Item coin, long count) {
        while (count > 0) {
            // Stacks are handed out at most 64 at a time, so a large count turns into several
            // stacks.
            int batch = (int) Math.min(64, count);
            ItemStack stack = new ItemStack(coin, batch);
            if (!player.getInventory().add(stack)) {
                // When add returns false, the stack is dropped in the world instead of being lost.
                player.drop(stack, false);
            }
            count -= batch;
        }
    }

    /** Spends {@code hoavong} if the player can cover it; returns whether it was paid. */
    public static boolean take(Player player, long hoavong) {
        // A zero or negative amount always passes this check and takes nothing; only the change
        // from the overpayment is given back.
        if (balance(player) < hoavong) {
            return false;
        }
        // Take the cheapest coins first, then hand back whatever the largest coins overpaid.
        Inventory inventory = player.getInventory();
        long paid = 0;
        // Coins are taken bronze first, then silver, then gold, so the big coins are broken only
        // when the small ones run short.
        for (Item coin : new Item[] {ModItems.BRONZE_COIN.get(), ModItems.SILVER_COIN.get(), ModItems.GOLD_COIN.get()}) {
            for (int i = 0; i < inventory.items.size() && paid < hoavong; i++) {
                ItemStack stack = inventory.items.get(i);
                if (stack.is(coin)) {
                    // This is the value of one coin of this kind: 1, 10 or 100.
                    int unit = valueOf(stack.copyWithCount(1));
                    // A coin can overshoot by up to its unit; paying 5 with a single gold makes
                    // paid 100.
                    while (!stack.isEmpty() && paid < hoavong) {
                        stack.shrink(1);
                        paid += unit;
                    }
                }
            }
        }
        // The stacks were shrunk in place, so the inventory is marked changed by hand.
        inventory.setChanged();
        // Anything overpaid comes back as change.
        give(player, paid - hoavong);
        return true;
    }

    /** Display form. */
    public static String format(long hoavong) {
        return hoavong + "¢";
    }
}
