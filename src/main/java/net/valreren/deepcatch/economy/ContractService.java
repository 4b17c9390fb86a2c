/*
 * Runs the contract board on the server. register hooks the catch and school handlers onto the
 * NeoForge bus. Each handler fetches the board through book, which tops it up to
 * ContractBook.SIZE. It then advances matching contracts by replacing them with withProgress
 * copies, and syncs the attachment only when something changed. handle serves the contract screen:
 * a negative index asks for the daily re-roll, and an in-range index asks for a claim. A claim
 * pays coins and xp, counts the completion and fills the same slot with a fresh contract.
 */
package net.valreren.deepcatch.economy;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.fishing.FishCaughtEvent;
import net.valreren.deepcatch.menu.ContractMenu;
import net.valreren.deepcatch.network.payload.ContractPayload;
import net.valreren.deepcatch.progression.AnglerProfile;
import net.valreren.deepcatch.progression.ProgressionEvents;
import net.valreren.deepcatch.registry.ModAttachments;
import net.valreren.deepcatch.registry.ModSounds;
import net.valreren.deepcatch.school.SchoolDetectedEvent;

/**
 * The contract board's lifecycle: generate, watch progress tick up from catches and
 * school discoveries, and pay out on hand-in.
 */
public final class ContractService {
    private ContractService() {}

    /**
     * Each call adds the listeners again, so calling this twice would count every catch and every
     * discovery twice.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ContractService::onFishCaught);
        NeoForge.EVENT_BUS.addListener(ContractService::onSchoolDetected);
    }

    /** The player's board, topped up with fresh contracts if any slots have opened. */
    public static ContractBook book(ServerPlayer player) {
        // The returned book is edited in place here and by every caller, so its changes persist;
        // syncData only pushes them to the client.
        ContractBook book = player.getData(ModAttachments.CONTRACTS);
        if (book.contracts().size() < ContractBook.SIZE) {
            // The level is read once, so every slot filled in this call is generated for the same
            // level.
            int level = ProgressionEvents.profile(player).level();
            while (book.contracts().size() < ContractBook.SIZE) {
                book.contracts().add(ContractGenerator.generate(player, level));
            }
            player.syncData(ModAttachments.CONTRACTS);
        }
        return book;
    }

    private static void onFishCaught(FishCaughtEvent event) {
        if (!DeepCatchConfig.contracts()) {
            return;
        }
        ServerPlayer player = event.getPlayer();
        FishCatch fish = event.getCatch();
        FishSpecies species = event.getSpecies().value();
        ResourceLocation speciesId = SpeciesLookup.idOf(event.getSpecies());
        // Both NET and TRAWL catches count toward NET_HAUL.
        boolean netHaul = fish.method() == CatchMethod.NET || fish.method() == CatchMethod.TRAWL;

        ContractBook book = book(player);
        boolean changed = false;
        List<Contract> open = book.contracts();
        for (int i = 0; i < open.size(); i++) {
            Contract contract = open.get(i);
            // Finished contracts are skipped, so extra catches never add to them; withProgress
            // also caps progress at amount. DELIVER never reports complete and no case below
            // matches it, so it always gets 0.
            if (contract.complete()) {
                continue;
            }
            // Species, rarity and net contracts add the event's count, so one catch of several
            // fish can finish a contract: 4 fish on progress 3 of 5 gives 5. CATCH_HEAVY adds one
            // per event, and only for a measured fish at or above the target weight.
            int add = switch (contract.type()) {
                case CATCH_SPECIES -> contract.target().equals(speciesId.toString()) ? event.getCount() : 0;
                case CATCH_HEAVY -> fish.isMeasured() && fish.weight() >= parse(contract.target()) ? 1 : 0;
                case CATCH_RARITY -> contract.rarity().map(needed -> species.rarity().isAtLeast(needed)).orElse(false)
                        ? event.getCount() : 0;
                case NET_HAUL -> netHaul ? event.getCount() : 0;
                default -> 0;
            };
            if (add > 0) {
                Contract updated = contract.withProgress(contract.progress() + add);
                open.set(i, updated);
                changed = true;
                // The ready message is sent only when a contract becomes complete, since contracts
                // that were already complete were skipped above.
                if (updated.complete()) {
                    player.displayClientMessage(Component.translatable("message.deepcatch.contract_ready")
                            .withStyle(ChatFormatting.GOLD), false);
                }
            }
        }
        if (changed) {
            player.syncData(ModAttachments.CONTRACTS);
        }
    }

    /**
     * Unlike onFishCaught, this handler does not check DeepCatchConfig.contracts(). FIND_SCHOOL
     * progress and the profile counter therefore advance even while contracts are turned off.
     */
    private static void onSchoolDetected(SchoolDetectedEvent event) {
        ServerPlayer player = event.getPlayer();
        ContractBook book = book(player);
        List<Contract> open = book.contracts();
        boolean changed = false;
        for (int i = 0; i < open.size(); i++) {
            Contract contract = open.get(i);
            if (contract.type() == Contract.Type.FIND_SCHOOL && !contract.complete()) {
                // Each detection adds exactly one to every unfinished FIND_SCHOOL contract.
                open.set(i, contract.withProgress(contract.progress() + 1));
                changed = true;
            }
        }
        // The discovery counts on the profile whether or not a contract asked for it.
        AnglerProfile profile = ProgressionEvents.profile(player);
        profile.addSchoolFound();
        // The profile is synced on every detection, but the board only when a FIND_SCHOOL entry
        // advanced.
        ProgressionEvents.sync(player);
        if (changed) {
            player.syncData(ModAttachments.CONTRACTS);
        }
    }

    /**
     * Reads a CATCH_HEAVY target. Text that does not parse becomes Float.MAX_VALUE, which no
     * weight reaches, so that contract never progresses.
     */
    private static float parse(String number) {
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return Float.MAX_VALUE;
        }
    }

    /** Handles a claim or re-roll sent from the contract screen. */
    public static void handle(ServerPlayer player, ContractPayload payload) {
        // Requests are ignored unless the player has the contract menu open and it is still valid.
        if (!(player.containerMenu instanceof ContractMenu menu) || !menu.stillValid(player)) {
            return;
        }
        if (!DeepCatchConfig.contracts()) {
            player.displayClientMessage(Component.translatable("message.deepcatch.contracts_disabled"), true);
            return;
        }
        ContractBook book = book(player);
        // An index at or beyond the board size is dropped silently, yet the board is still synced
        // below.
        if (payload.index() < 0) {
            refresh(player, book);
        } else if (payload.index() < book.contracts().size()) {
            claim(player, book, payload.index());
        }
        // The sync also runs after a refused refresh or claim, so the client view always matches
        // the server.
        player.syncData(ModAttachments.CONTRACTS);
    }

    /** Re-rolls unfinished contracts with no progress yet, at most once per game day. */
    private static void refresh(ServerPlayer player, ContractBook book) {
        // Day number from day time at 24000 ticks per day, so day time 50000 is day 2. The initial
        // refreshedDay of -1 lets the first refresh through.
        long day = player.level().getDayTime() / 24000L;
        if (book.refreshedDay() >= day) {
            player.displayClientMessage(Component.translatable("message.deepcatch.contracts_refreshed_today"), true);
            return;
        }
        book.setRefreshedDay(day);
        int level = ProgressionEvents.profile(player).level();
        List<Contract> open = book.contracts();
        for (int i = 0; i < open.size(); i++) {
            // Contracts that are complete or have any progress keep their slot, so a refresh never
            // discards work.
            if (!open.get(i).complete() && open.get(i).progress() == 0) {
                open.set(i, ContractGenerator.generate(player, level));
            }
        }
    }

    private static void claim(ServerPlayer player, ContractBook book, int index) {
        Contract contract = book.contracts().get(index);
        // DELIVER is checked against the inventory at claim time, not against progress, and the
        // items are removed before payment.
        if (contract.type() == Contract.Type.DELIVER) {
            Item item = contract.deliverItem();
            if (item == null || count(player, item) < contract.amount()) {
                player.displayClientMessage(Component.translatable("message.deepcatch.contract_missing"), true);
                return;
            }
            remove(player, item, contract.amount());
        } else if (!contract.complete()) {
            player.displayClientMessage(Component.translatable("message.deepcatch.contract_not_done"), true);
            return;
        }

        // Coins.give drops any coins that do not fit the inventory.
        Coins.give(player, contract.reward());
        AnglerProfile profile = ProgressionEvents.profile(player);
        // XP is scaled by the config multiplier and rounded, so 30 xp at 1.5 gives 45. The chat
        // message below shows the unscaled contract xp.
        int levelsGained = profile.addXp(Math.round(contract.xp() * DeepCatchConfig.xpMultiplier()));
        profile.addCoinsEarned(contract.reward());
        ProgressionEvents.sync(player);

        book.addCompleted();
        // The replacement uses the level after this xp, so a level-up here can unlock new types
        // for the next contract.
        book.contracts().set(index, ContractGenerator.generate(player, profile.level()));
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.CONTRACT_COMPLETE.get(), SoundSource.PLAYERS, 0.8f, 1.0f);
        player.displayClientMessage(Component.translatable("message.deepcatch.contract_paid",
                Coins.format(contract.reward()), contract.xp()).withStyle(ChatFormatting.GOLD), false);
        if (levelsGained > 0) {
            player.sendSystemMessage(Component.translatable("message.deepcatch.level_up",
                    profile.level()).withStyle(ChatFormatting.GOLD));
        }
    }

    /**
     * Counts only the main items list, the same list remove takes from, so armour and offhand
     * slots never count.
     */
    public static int count(ServerPlayer player, Item item) {
        int total = 0;
        for (ItemStack stack : player.getInventory().items) {
            if (stack.is(item)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    /**
     * Takes from slots in list order until the amount is met. claim checks count first, so the
     * full amount is present.
     */
    private static void remove(ServerPlayer player, Item item, int amount) {
        for (ItemStack stack : player.getInventory().items) {
            if (amount <= 0) {
                break;
            }
            if (stack.is(item)) {
                int taken = Math.min(amount, stack.getCount());
                stack.shrink(taken);
                amount -= taken;
            }
        }
        player.getInventory().setChanged();
    }
}
