package net.valreren.deepcatch.processing;

import javax.annotation.Nullable;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.neoforged.neoforge.common.crafting.SizedIngredient;
import net.valreren.deepcatch.boat.VesselUpgrade;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.menu.StationMenu;
import net.valreren.deepcatch.network.payload.StationCraftPayload;
import net.valreren.deepcatch.progression.ProgressionEvents;
import net.valreren.deepcatch.registry.ModDataComponents;

/** Server-side station crafting: consume + produce. */
public final class StationCrafting {

    private StationCrafting() {}

    /**
     * The rod a recipe is re-forming, if any: for a recipe that makes a {@link DeepRodItem}, the
     * first rod in the inventory matching one of its ingredients. Its loadout and enchantments
     * carry over onto the result.
     */
    @Nullable
    private static ItemStack rodBeingUpgraded(ServerPlayer player, StationRecipe recipe) {
        // Only recipes whose result is a rod can carry anything over.
        if (!(recipe.result().getItem() instanceof DeepRodItem)) {
            return null;
        }
        for (SizedIngredient ingredient : recipe.ingredients()) {
            for (ItemStack stack : player.getInventory().items) {
                if (stack.getItem() instanceof DeepRodItem && ingredient.ingredient().test(stack)) {
                    // Copied so the loadout and enchantments survive after consume() removes the
                    // original.
                    return stack.copy();
                }
            }
        }
        return null;
    }

    /** Rank gate for station crafting; only applies when progression locks are enabled. */
    public static boolean levelOk(int anglerLevel, StationRecipe recipe) {
        // With locks disabled every recipe passes whatever the angler level.
        return !DeepCatchConfig.progressionLocks() || anglerLevel >= recipe.level();
    }

    /** Crafts up to 16 batches of the requested recipe at the player's open station. */
    public static void handle(ServerPlayer player, StationCraftPayload payload) {
        // Checked first so a client cannot craft without a valid station open in front of it.
        if (!(player.containerMenu instanceof StationMenu menu) || !menu.stillValid(player)) {
            return;
        }
        RecipeHolder<?> holder = player.server.getRecipeManager().byKey(payload.recipe()).orElse(null);
        // The recipe must exist, be a station recipe and belong to this same station, so an id
        // from another station is ignored.
        if (holder == null
                || !(holder.value() instanceof StationRecipe recipe)
                || recipe.station() != menu.station()) {
            return;
        }
        if (!levelOk(ProgressionEvents.profile(player).level(), recipe)) {
            player.displayClientMessage(
                    Component.translatable("message.deepcatch.station_locked", recipe.level()), true);
            return;
        }
        // The client's count is untrusted: 0 or negative becomes 1, and anything above 16 becomes
        // 16.
        int times = Mth.clamp(payload.times(), 1, 16);
        int crafted = 0;
        for (int i = 0; i < times; i++) {
            // re-read the rod each pass: each batch consumes one
            ItemStack donor = rodBeingUpgraded(player, recipe);
            // find the vessel being upgraded before the recipe consumes its ingredients
            ItemStack vesselDonor = VesselUpgrade.donor(player, recipe.result(), recipe.ingredients());
            // Stops at the first batch that cannot be paid for; earlier batches stay crafted.
            if (!recipe.consume(player.getInventory())) {
                break;
            }
            ItemStack result = recipe.result().copy();
            if (donor != null) {
                // carry loadout and enchantments over onto the upgraded rod
                ItemContainerContents loadout = donor.get(ModDataComponents.LOADOUT.get());
                if (loadout != null) {
                    result.set(ModDataComponents.LOADOUT.get(), loadout);
                }
                ItemEnchantments enchantments = donor.get(DataComponents.ENCHANTMENTS);
                if (enchantments != null) {
                    result.set(DataComponents.ENCHANTMENTS, enchantments);
                }
            }
            if (vesselDonor != null) {
                VesselUpgrade.transfer(player, vesselDonor, result);
            }
            // A full inventory drops the result at the player instead of losing it.
            if (!player.getInventory().add(result)) {
                player.drop(result, false);
            }
            crafted++;
        }
        // Sound and sync only when at least one batch went through; otherwise the player gets a
        // missing-ingredients message.
        if (crafted > 0) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.SMITHING_TABLE_USE, SoundSource.BLOCKS, 0.6f, 1.0f);
            player.containerMenu.broadcastChanges();
        } else {
            player.displayClientMessage(Component.translatable("message.deepcatch.station_missing"), true);
        }
    }
}
