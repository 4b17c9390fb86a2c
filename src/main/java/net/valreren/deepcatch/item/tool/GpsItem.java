/*
 * Stores a list of waypoints on the stack in the WAYPOINTS data component and lets the player add
 * to it or browse it. A plain right click opens the GPS screen, and only the client does this,
 * through ClientBridge. Sneak plus right click adds the player's current block position on the
 * server through save. Both save and the tooltip read the list with waypoints() and write it back
 * with set, so a stack without the component behaves like an empty list.
 */
package net.valreren.deepcatch.item.tool;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valreren.deepcatch.electronics.Waypoints;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.util.ClientBridge;

/**
 * GPS-apparaat. Rechtsklik opent het GPS-scherm; sneak + rechtsklik slaat de huidige positie op
 * (standaardnaam "X, Z").
 */
public class GpsItem extends Item {

    public GpsItem(Properties props) {
        super(props);
    }

    /**
     * Falls back to Waypoints.EMPTY when the stack has no component, so callers never have to
     * handle a null list.
     */
    public static Waypoints waypoints(ItemStack stack) {
        return stack.getOrDefault(ModDataComponents.WAYPOINTS.get(), Waypoints.EMPTY);
    }

    /**
     * Replaces the whole component. save writes the list returned by add back through this method.
     */
    public static void set(ItemStack stack, Waypoints wp) {
        stack.set(ModDataComponents.WAYPOINTS.get(), wp);
    }

    /**
     * Sneaking takes the save branch even on the client, so a sneak click never opens the screen.
     * Both branches return sidedSuccess, which reports success to the client and the server alike.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (player.isSecondaryUseActive()) {
            // The ServerPlayer pattern limits the write to the server side. A null name makes save
            // fall back to the "X, Z" label.
            if (player instanceof ServerPlayer sp) save(sp, stack, null);
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
        }
        if (level.isClientSide) ClientBridge.get().openGps(hand);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    /** Slaat de positie van {@code player} op in {@code stack} (server-autoriteit). */
    public static boolean save(ServerPlayer player, ItemStack stack, @Nullable String name) {
        // Returns false and leaves the stack unchanged when the list is full. It returns true
        // after the new waypoint has been stored.
        Waypoints wp = waypoints(stack);
        // A full list is refused with a message that quotes Waypoints.MAX as the limit.
        if (wp.full()) {
            player.displayClientMessage(
                Component.translatable("message.deepcatch.gps.full", Waypoints.MAX).withStyle(ChatFormatting.RED), true);
            return false;
        }
        var pos = player.blockPosition();
        // Example: with a null or blank name at block (120, 64, -35), the label becomes "120,
        // -35". Y is stored but not shown. A given name is trimmed, so "  Reef " becomes "Reef".
        String label = (name == null || name.isBlank()) ? pos.getX() + ", " + pos.getZ() : name.trim();
        // Labels are cut to Waypoints.NAME_LIMIT characters after trimming or defaulting.
        if (label.length() > Waypoints.NAME_LIMIT) label = label.substring(0, Waypoints.NAME_LIMIT);
        set(stack, wp.add(new Waypoints.Waypoint(label, pos.getX(), pos.getY(), pos.getZ(),
            player.level().dimension().location())));
        // The confirmation quotes the label after trimming and cutting, which is what was actually
        // stored.
        player.displayClientMessage(
            Component.translatable("message.deepcatch.gps.saved", label).withStyle(ChatFormatting.AQUA), true);
        // A null player makes the server send the click to every nearby listener, this player
        // included.
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
            SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.4f, 1.4f);
        return true;
    }

    /**
     * The current-waypoint line is added only when current() is non-null, and the count line only
     * when the list holds at least one entry.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.deepcatch.instrument.gps_device").withStyle(ChatFormatting.GRAY));
        Waypoints wp = waypoints(stack);
        var cur = wp.current();
        if (cur != null) {
            tooltip.add(Component.translatable("tooltip.deepcatch.gps.current",
                cur.name(), cur.x(), cur.z()).withStyle(ChatFormatting.AQUA));
        }
        // The count line quotes Waypoints.MAX as the maximum, the same limit used by save.
        if (!wp.list().isEmpty()) {
            tooltip.add(Component.translatable("tooltip.deepcatch.gps.count",
                wp.list().size(), Waypoints.MAX).withStyle(ChatFormatting.DARK_GRAY));
        }
    }
}
