/*
 * Carries out a market request on the server, but only while the player's open market menu is
 * still valid and the economy setting is on. A negative offer number sells everything sellable on
 * the menu's counter. Any other number buys that entry of MarketShop's offer list. Either way, the
 * menu's changes are broadcast afterwards. Selling pays coins, adds them to the angler profile and
 * syncs progression; buying checks the level lock, takes coins and hands over a new stack.
 */
package net.valreren.deepcatch.economy;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.menu.MarketMenu;
import net.valreren.deepcatch.network.payload.MarketPayload;
import net.valreren.deepcatch.progression.AnglerProfile;
import net.valreren.deepcatch.progression.ProgressionEvents;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * Server side of the market. The client never names a price or sends the player's inventory —
 * it only says "sell the counter" or "buy offer N", and the server works out the rest.
 */
public final class MarketService {

    private MarketService() {
    }

    public static void handle(ServerPlayer player, MarketPayload payload) {
        // A request is ignored unless the player's current menu is a MarketMenu that still passes
        // its validity check, so a packet arriving after the screen closed does nothing.
        if (!(player.containerMenu instanceof MarketMenu menu) || !menu.stillValid(player)) return;
        if (!DeepCatchConfig.economy()) {
            player.displayClientMessage(Component.translatable("message.deepcatch.economy_disabled"), true);
            return;
        }

        // Negative offers always go to sell, which is why buy only has to check the upper bound of
        // its index.
        if (payload.offer() < 0) {
            sell(player, menu.counter());
        } else {
            buy(player, payload.offer());
        }
        // Sync the changed menu contents to the client.
        menu.broadcastChanges();
    }

    private static void sell(ServerPlayer player, SimpleContainer counter) {
        // Dividing day time by 24000 gives whole days, and pricing ages each catch by this day.
        long day = player.level().getDayTime() / 24000L;
        long earned = 0;
        int sold = 0;

        for (int i = 0; i < counter.getContainerSize(); i++) {
            ItemStack stack = counter.getItem(i);
            // Slots with a raw price of zero, empty ones included, stay on the counter untouched.
            if (!MarketPricing.sellable(stack, player.level().registryAccess(), day)) continue;
            // stackPrice rounds each stack on its own, so the total is a sum of rounded stack
            // values.
            earned += MarketPricing.stackPrice(stack, player.level().registryAccess(), day);
            sold += stack.getCount();
            counter.setItem(i, ItemStack.EMPTY);
        }

        if (sold == 0) {
            player.displayClientMessage(Component.translatable("message.deepcatch.market_nothing"), true);
            return;
        }

        // Rounding can bring a real sale to zero: one stack worth 0.3 coins rounds to 0, yet the
        // player is still paid 1 coin.
        earned = Math.max(1, earned);
        Coins.give(player, earned);
        AnglerProfile profile = ProgressionEvents.profile(player);
        profile.addCoinsEarned(earned);
        ProgressionEvents.sync(player);

        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.COINS.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
        player.displayClientMessage(Component.translatable("message.deepcatch.market_sold", sold, Coins.format(earned))
                .withStyle(ChatFormatting.GOLD), true);
    }

    private static void buy(ServerPlayer player, int index) {
        if (index >= MarketShop.offers().size()) return; // never trust the index
        MarketShop.Offer offer = MarketShop.offers().get(index);

        // The level requirement applies only when the progression locks setting is on.
        if (ProgressionEvents.profile(player).level() < offer.level() && DeepCatchConfig.progressionLocks()) {
            player.displayClientMessage(Component.translatable("message.deepcatch.station_locked", offer.level()), true);
            return;
        }
        // Coins are taken before the item is built, so a false return stops the purchase before
        // any stack is made.
        if (!Coins.take(player, offer.price())) {
            player.displayClientMessage(Component.translatable("message.deepcatch.market_poor"), true);
            return;
        }

        // The offer's supplier builds a new stack on every call, so each purchase gets its own
        // stack.
        ItemStack bought = offer.item().get();
        if (!player.getInventory().add(bought)) player.drop(bought, false);
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.COINS.get(), SoundSource.PLAYERS, 0.6f, 1.3f);
    }
}
