/*
 * Implements a rod whose use action depends on whether the player already has a hook out, as
 * reported by HookTracker. With no hook, sneak-use opens the rigging menu and plain use marks the
 * player as charging in a per-side UUID set and starts a held use; on release, the held ticks
 * become a 0..1 charge and the server spawns a TackleHookEntity with tackle stats computed from
 * the stack. With a hook out, use clears the charging flag and is forwarded to the hook's
 * FishingSession. A cast happens only if use set the flag and releaseUsing still finds it, and
 * every access to the sets holds the class lock.
 */
package net.valreren.deepcatch.item.rod;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.api.tackle.TackleStats;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;
import net.valreren.deepcatch.fishing.FishingSession;
import net.valreren.deepcatch.fishing.HookTracker;
import net.valreren.deepcatch.fishing.TackleSetup;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * The rod item. Tackle parts are fitted through its slots.
 *
 * <p>Casting is hold-to-charge: holding use while no hook is out charges the
 * cast, releasing casts with the charged power. With a hook out, use is passed
 * to the fishing session. Sneak-use without a hook opens the rigging menu.
 */
public class DeepRodItem extends Item {

    /** Ticks of holding use for a full-power cast. */
    public static final int FULL_CHARGE_TICKS = 16;

    // Players currently charging a cast, tracked per logical side.
    private static final Set<UUID> CHARGING_SERVER =
            new HashSet<>();
    /**
     * Client and server each pick their own set through charging(level), so one side clearing its
     * flag never touches the other's.
     */
    private static final Set<UUID> CHARGING_CLIENT =
            new HashSet<>();

    /**
     * Chassis stats; their durability is also fed into the item properties in the constructor.
     */
    private final RodStats stats;

    public DeepRodItem(RodStats stats, Properties properties) {
        // Durability has to be placed on the properties before they reach the superclass
        // constructor.
        super(properties.durability(stats.durability()));
        this.stats = stats;
    }

    public RodStats stats() {
        return stats;
    }

    private static Set<UUID> charging(Level level) {
        return level.isClientSide() ? CHARGING_CLIENT : CHARGING_SERVER;
    }

    /**
     * The class lock guards the plain HashSets, which may be touched from both the client and the
     * server thread.
     */
    public static boolean isCharging(Player player) {
        synchronized (DeepRodItem.class) {
            return charging(player.level()).contains(player.getUUID());
        }
    }

    /** 0..1 charge from how long the use key has been held. */
    public static float chargeFraction(Player player) {
        // Held 8 ticks gives 8 / 16 = 0.5, and anything past 16 ticks clamps to 1; releaseUsing
        // derives the same tick count from getUseDuration minus timeLeft.
        return Mth.clamp(
                player.getTicksUsingItem() / (float) FULL_CHARGE_TICKS, 0f, 1f);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Whether a hook is out decides everything below: open the menu or charge a cast, or drive
        // the session.
        TackleHookEntity hook = HookTracker.get(player);
        if (hook == null) {
            if (player.isShiftKeyDown()) {
                // The menu opens only on the server; the client still returns a sided success so
                // both sides agree on the result.
                if (player instanceof ServerPlayer serverPlayer) {
                    RodRigging.open(serverPlayer, hand);
                }
                return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
            }
            // Hold to charge, release to cast.
            synchronized (DeepRodItem.class) {
                // The flag is set on both sides; releaseUsing removes it and casts only if it was
                // present.
                charging(level).add(player.getUUID());
            }
            // Starting the held use is what makes releaseUsing fire later with the remaining
            // ticks.
            player.startUsingItem(hand);
            return InteractionResultHolder.consume(stack);
        }

        // A hook is out: use goes to the session instead of charging a cast.
        synchronized (DeepRodItem.class) {
            // Clears any stale flag so releasing this use cannot cast while a hook is out.
            charging(level).remove(player.getUUID());
        }
        FishingSession session = hook.session();
        if (!level.isClientSide() && session != null) {
            // Sneak-use reels the hook straight in, except during a fight, where it falls through
            // to the normal use press.
            if (player.isShiftKeyDown() && session.stage() != FishingSession.Stage.FIGHT) {
                session.retrieveNow();
                return InteractionResultHolder.success(stack);
            }
            session.onUsePressed();
        }
        // The use is still held with a hook out, but releaseUsing returns early because no
        // charging flag is left.
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player)) {
            return;
        }
        boolean wasCharging;
        synchronized (DeepRodItem.class) {
            // remove both reads and clears the flag in one locked step, so a single release casts
            // at most once.
            wasCharging = charging(level).remove(player.getUUID());
        }
        // The client only clears its flag; only the server spawns the hook.
        if (!wasCharging || level.isClientSide()
                || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        // Second guard, in case a hook appeared between use and release.
        if (HookTracker.get(player) != null) {
            return;
        }

        // Ticks held = 72000 - timeLeft, e.g. timeLeft 71992 gives 8 ticks and a charge of 0.5.
        int charged = getUseDuration(stack, entity) - timeLeft;
        float charge = Mth.clamp(charged / (float) FULL_CHARGE_TICKS, 0f, 1f);

        InteractionHand hand = player.getUsedItemHand();
        TackleStats tackle = TackleSetup.compute(stack, level, player);
        TackleHookEntity hook = TackleHookEntity.cast(serverPlayer, hand, tackle, charge);
        level.addFreshEntity(hook);

        // Pitch goes from 0.8 to 1.2 with charge, e.g. charge 0.5 gives 1.0.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                ModSounds.ROD_CAST.get(), SoundSource.PLAYERS, 0.6f, 0.8f + 0.4f * charge);
        player.awardStat(Stats.ITEM_USED.get(this));
        player.gameEvent(GameEvent.ITEM_INTERACT_START);
    }

    @Override
    public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
        // Clear the charge flag once the use duration has run out.
        if (entity instanceof Player player && player.getUseItemRemainingTicks() <= 0) {
            // This clears the flag only once the whole use duration has run out; normal releases
            // are handled by releaseUsing.
            synchronized (DeepRodItem.class) {
                charging(entity.level()).remove(player.getUUID());
            }
        }
    }

    /**
     * 72000 ticks acts as an unlimited hold; charge saturates after FULL_CHARGE_TICKS anyway.
     */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // Held until released.
        return 72000;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack,
            boolean slotChanged) {
        // Data changes on the same rod, such as loadout or durability, do not replay the re-equip
        // animation; only a slot change or a different item does.
        return slotChanged || oldStack.getItem() != newStack.getItem();
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        // Fishing-rod abilities only, like a vanilla rod.
        return ItemAbilities.DEFAULT_FISHING_ROD_ACTIONS.contains(itemAbility);
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        // Enchantability grows with tier: tier 0 gives 1, tier 5 gives 11.
        return 1 + stats.tier() * 2;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.deepcatch.rod.tier", stats.tier())
                .withStyle(ChatFormatting.GOLD));
        // Chassis style, always visible.
        tooltip.add(Component.translatable("tooltip.deepcatch.rod.style", stats.styleName())
                .withStyle(ChatFormatting.GRAY));

        // Computed with no level or player, so the tooltip shows tackle values that come from the
        // stack alone.
        TackleStats tackle = TackleSetup.compute(stack, null, null);
        // Capability lines: rod and tackle limits.
        tooltip.add(Component.translatable("tooltip.deepcatch.rod.power",
                format(stats.power()), format(stats.length()))
                .withStyle(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.translatable("tooltip.deepcatch.rod.line",
                format(tackle.lineStrength()), format(tackle.drag()),
                format(tackle.lineCapacity()))
                .withStyle(ChatFormatting.DARK_AQUA));
        // Sensitivity is shown as a percentage, e.g. 0.42 shows as 42.
        tooltip.add(Component.translatable("tooltip.deepcatch.rod.sensitivity",
                Math.round(tackle.sensitivity() * 100), tackle.hookSize())
                .withStyle(ChatFormatting.DARK_AQUA));
        // The bait line shows the fitted stack's name and count; the no-bait warning appears only
        // when neither bait nor lure is fitted.
        if (tackle.bait().isPresent()) {
            ItemStack bait = RodLoadout.get(stack, TackleSlot.BAIT);
            tooltip.add(Component.translatable("tooltip.deepcatch.rod.bait",
                    bait.getHoverName(), bait.getCount()).withStyle(ChatFormatting.GREEN));
        } else if (tackle.lure().isEmpty()) {
            tooltip.add(Component.translatable("tooltip.deepcatch.rod.no_bait")
                    .withStyle(ChatFormatting.RED));
        }

        if (flag.hasShiftDown()) {
            // Only slots this chassis accepts are listed, with empty ones shown by a placeholder
            // label.
            for (TackleSlot slot : TackleSlot.values()) {
                if (stats.accepts(slot)) {
                    ItemStack part = RodLoadout.get(stack, slot);
                    tooltip.add(Component.translatable("tooltip.deepcatch.rod.slot",
                            slot.displayName(),
                            part.isEmpty()
                                    ? Component.translatable("tooltip.deepcatch.rod.slot_empty")
                                    : part.getHoverName())
                            .withStyle(ChatFormatting.GRAY));
                }
            }
        } else {
            tooltip.add(Component.translatable("tooltip.deepcatch.hold_shift")
                    .withStyle(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.translatable("tooltip.deepcatch.rod.controls")
                .withStyle(ChatFormatting.DARK_GRAY));
    }

    /** Stat numbers without float noise (0.4999 → 0.5; big numbers whole). */
    private static String format(float value) {
        // Values of 100 or more print as whole numbers (190 gives "190"); smaller ones get one
        // decimal (95 gives "95.0"); Locale.ROOT keeps the decimal point a dot.
        return value >= 100f
                ? String.format(Locale.ROOT, "%.0f", value)
                : String.format(Locale.ROOT, "%.1f", value);
    }
}
