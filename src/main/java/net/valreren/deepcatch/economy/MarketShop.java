/*
 * Lists the supplies the market sells as a fixed list of offers. MarketService.buy picks an entry
 * by the position the client sends, so an offer's place in the list is its number.
 */
package net.valreren.deepcatch.economy;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.valreren.deepcatch.registry.ModItems;

/**
 * The supplies the market sells, each with a fixed price and a required angler level.
 */
public final class MarketShop {

    private MarketShop() {
    }

    /** One line on the supply counter. */
    public record Offer(Supplier<ItemStack> item, int price, int level) {
    }

    /**
     * Each offer holds the stack to hand over, its price in coins and the angler level needed.
     * List.of makes the list unmodifiable, and reordering the entries changes which number buys
     * which item.
     */
    private static final List<Offer> OFFERS = List.of(
            new Offer(() -> new ItemStack(ModItems.WORM.get(), 16), 8, 1),
            new Offer(() -> new ItemStack(ModItems.NET_MESH.get(), 8), 12, 1),
            new Offer(() -> new ItemStack(ModItems.CHUM.get(), 8), 15, 2),

            new Offer(() -> new ItemStack(ModItems.SHRIMP.get(), 16), 18, 3),
            new Offer(() -> new ItemStack(ModItems.GLOWING_BAIT.get(), 8), 40, 5),
            new Offer(() -> new ItemStack(ModItems.CARBON_FIBER.get(), 4), 45, 6),
            new Offer(() -> new ItemStack(ModItems.CIRCUIT_BOARD.get(), 2), 90, 9),

            new Offer(() -> new ItemStack(ModItems.MARINE_ALLOY.get(), 4), 80, 12),
            new Offer(() -> new ItemStack(ModItems.LUCKY_CHARM.get()), 300, 10),

            new Offer(() -> new ItemStack(ModItems.ANCIENT_BAIT.get(), 2), 450, 18),
            new Offer(() -> new ItemStack(ModItems.ROYAL_BAIT.get(), 2), 600, 22),
            new Offer(() -> new ItemStack(ModItems.ABYSSAL_BAIT.get(), 2), 650, 22),

            new Offer(() -> new ItemStack(ModItems.ABYSSAL_HOOK.get()), 1800, 25)
    );

    public static List<Offer> offers() {
        return OFFERS;
    }
}
