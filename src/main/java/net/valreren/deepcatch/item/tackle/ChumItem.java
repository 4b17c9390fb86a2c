/*
 * Lets a player throw chum onto a fluid source block they are looking at. On the server this
 * registers a chum zone through `ChumZones` at the block centre, with this item's strength and a
 * fixed duration, then plays a splash, a sound and an action-bar message. One item is consumed on
 * both sides once a source block is hit; any other target passes and leaves the stack alone.
 */
package net.valreren.deepcatch.item.tackle;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.fishing.ChumZones;
import net.valreren.deepcatch.registry.ModSounds;

/**
 * Chum: right-click a fluid source block to scatter it, which adds a chum zone at that spot
 * for a few minutes. One-shot (consumed on use).
 */
public class ChumItem extends Item {
    /**
     * 20 ticks per second times 60 times 3 gives 3600 ticks; the tooltip divides by 1200 to show 3
     * minutes.
     */
    public static final int DURATION_TICKS = 20 * 60 * 3; // 3 minutes
    private final float strength;

    public ChumItem(float strength, Item.Properties props) {
        super(props);
        this.strength = strength;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // SOURCE_ONLY lets the ray stop on source fluid instead of passing through water to the
        // bottom.
        BlockHitResult hit = Item.getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        // The ray can still end on a solid block, so the fluid at the hit position must also be a
        // source. Otherwise the use passes and nothing is consumed.
        if (hit.getType() != HitResult.Type.BLOCK
                || !level.getFluidState(hit.getBlockPos()).isSource()) {
            return InteractionResultHolder.pass(stack);
        }
        // Only the server adds the zone and sends effects; the client just runs the consume and
        // result below.
        if (level instanceof ServerLevel sl) {
            Vec3 at = Vec3.atCenterOf(hit.getBlockPos());
            ChumZones.add(sl, at, DURATION_TICKS, strength);
            // 20 splash particles, spread 0.6 horizontally, raised 0.5 above the block centre to
            // its top face.
            sl.sendParticles(ParticleTypes.SPLASH, at.x, at.y + 0.5, at.z, 20, 0.6, 0.1, 0.6, 0.1);
            // A null player makes the sound audible to everyone nearby, the thrower included.
            level.playSound(null, at.x, at.y, at.z, ModSounds.BOBBER_SPLASH.get(),
                    SoundSource.PLAYERS, 0.8F, 0.7F);
            // The true flag shows the message on the action bar rather than in chat.
            player.displayClientMessage(
                    Component.translatable("message.deepcatch.chum_thrown"), true);
        }
        stack.consume(1, player);
        // Gives success on the client, so the hand swings, and consume on the server.
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext ctx, List<Component> tip, TooltipFlag flag) {
        // Strength 0.4 and 3600 ticks render as 40 and 3.
        tip.add(Component.translatable("tooltip.deepcatch.chum",
                Math.round(strength * 100), DURATION_TICKS / (20 * 60)).withStyle(ChatFormatting.GRAY));
    }
}
