package net.valreren.deepcatch.item.tool;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valreren.deepcatch.util.ClientBridge;

/** The Angler's Field Guide. Use opens the guide screen with its chapters and turnable pictures. */
public class GuideBookItem extends Item {

    public GuideBookItem(Properties props) {
        super(props);
    }

    /**
     * Use leaves the stack untouched; the server never opens anything.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The guide is a client screen; the server only reports success.
        if (level.isClientSide) ClientBridge.get().openGuide();
        // Both sides return a sided success, so the hand swings on the client while the server
        // does nothing.
        return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // The guide's tooltip is one fixed gray line whatever the stack holds.
        tooltip.add(Component.translatable("tooltip.deepcatch.guide").withStyle(ChatFormatting.GRAY));
    }
}
