/*
 * Places a net block into water from a distance, then describes the net's capacity, depth, wear
 * and reinforcement in its tooltip. The use handler aims at the water surface and, on a hit, hands
 * the aim to the normal block placement path. The tooltip reads fixed limits from the net block's
 * tier and per-stack condition from a stored net state.
 */
package net.valreren.deepcatch.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.valreren.deepcatch.block.FishNetBlock;
import net.valreren.deepcatch.net.NetState;
import net.valreren.deepcatch.net.NetTier;
import net.valreren.deepcatch.registry.ModDataComponents;

/**
 * The fishing net. Right-click while looking at a water block to place it there as a submerged trap.
 */
public class FishNetItem extends BlockItem {

    /**
     * Aim distance in blocks for finding the water the net is placed into.
     */
    private static final double REACH = 6.0;

    public FishNetItem(FishNetBlock block, Properties properties) {
        super(block, properties);
    }

    /**
     * The constructor only accepts a FishNetBlock and hands it to the superclass, so this cast
     * holds for every instance.
     */
    private NetTier tier() {
        return ((FishNetBlock) getBlock()).tier();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Pick including fluids so the water surface itself can be targeted.
        HitResult aim = player.pick(REACH, 1.0F, true);
        // Only a block hit whose position holds water fluid counts, so aiming at dry land or into
        // the air does nothing here.
        if (aim instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                && level.getFluidState(hit.getBlockPos()).is(FluidTags.WATER)) {
            // Place against the water block itself so the net lands in the water
            InteractionResult result = place(new BlockPlaceContext(new UseOnContext(player, hand, hit)));
            // The placement result decides the outcome while the same held stack is returned.
            return new InteractionResultHolder<>(result, stack);
        }
        // Anything other than a water hit passes, leaving the click to other handling.
        return InteractionResultHolder.pass(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        NetTier tier = tier();
        // A stack without a stored net state is shown as a new net.
        NetState state = stack.getOrDefault(ModDataComponents.NET_STATE.get(), NetState.NEW);
        // Max fish weight is rounded to a whole number for display.
        tooltip.add(Component.translatable("tooltip.deepcatch.net.capacity", tier.slots(),
                Math.round(tier.maxFishWeight())).withStyle(ChatFormatting.DARK_AQUA));
        tooltip.add(Component.translatable("tooltip.deepcatch.net.depth", tier.minDepth())
                .withStyle(ChatFormatting.DARK_AQUA));
        // Condition shows remaining wear out of the maximum, e.g. max wear 100 and wear 30
        // displays 70 of 100.
        tooltip.add(Component.translatable("tooltip.deepcatch.net.condition",
                state.maxWear(tier) - state.wear(), state.maxWear(tier)).withStyle(ChatFormatting.GRAY));
        if (state.reinforced()) {
            tooltip.add(Component.translatable("tooltip.deepcatch.net.reinforced").withStyle(ChatFormatting.GREEN));
        }
        tooltip.add(Component.translatable("tooltip.deepcatch.net.usage").withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.deepcatch.net.open").withStyle(ChatFormatting.DARK_GRAY));
    }
}
