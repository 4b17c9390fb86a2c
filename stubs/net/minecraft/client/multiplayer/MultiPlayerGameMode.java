// Stand-in for Minecraft's MultiPlayerGameMode: the player's input. Using an item or a block, breaking a block and
// releasing the use key run on the client view and then on the integrated server; attacking or interacting with an
// entity and slot or button clicks run only the server's half.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Using the held item on the air. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        onClient(player, () -> useItem(minecraft.level, player, hand));
        return useItem(player.level(), player, hand);
    }

    /** Using a hand on a block: the block answers first (unless sneaking with something in hand), then the item. */
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        onClient(player, () -> useItemOn(minecraft.level, player, hand, hit));
        return useItemOn(player.level(), player, hand, hit);
    }

    public void attack(Player player, Entity target) {
        player.attack(target);
    }

    public InteractionResult interact(Player player, Entity target, InteractionHand hand) {
        return player.interactOn(target, hand);
    }

    /**
     * Breaking a block at once (no mining time): the block goes, its hooks run, and on the server its drops (the loot
     * table with the held tool, then the loot modifiers) come out at the block, unless the player is in creative.
     */
    public boolean destroyBlock(BlockPos pos) {
        Player player = minecraft.player;
        onClient(player, () -> destroyBlock(minecraft.level, player, pos));
        return destroyBlock(player.level(), player, pos);
    }

    private static boolean destroyBlock(Level level, Player player, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        ItemStack tool = player.getMainHandItem().copy();
        boolean removed = level.destroyBlock(pos, false, player);
        if (removed && !player.isCreative()) Block.dropResources(state, level, pos, blockEntity, player, tool);
        return removed;
    }

    /** The use key is let go: the client's item sees it, then the server stops the use. */
    public void releaseUsingItem(Player player) {
        onClient(player, () -> {
            if (player.isUsingItem()) {
                ItemStack stack = player.getItemInHand(player.getUsedItemHand());
                stack.releaseUsing(minecraft.level, player, player.getUseItemRemainingTicks());
            }
        });
        player.releaseUsingItem();
    }

    /**
     * Spectators are not turned away here; Minecraft returns PASS for them.
     */
    private static InteractionResult useItem(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        if (result.getObject() != stack) player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    /**
     * The block's useItemOn with the held stack is never asked here; Minecraft asks it first and
     * calls useWithoutItem only when it passes to the default interaction.
     */
    private static InteractionResult useItemOn(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack stack = player.getItemInHand(hand);
        boolean bypass = player.isSecondaryUseActive() && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty());
        if (!bypass && hand == InteractionHand.MAIN_HAND) {
            InteractionResult result = level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) return InteractionResult.PASS;
        return stack.useOn(new UseOnContext(level, player, hand, stack, hit));
    }

    /**
     * The client holds its own copy of the inventory: what its half does to it is replaced by the server's.
     * During its half the player is in the client's view of the world, as the client's player is.
     */
    private void onClient(Player player, Runnable action) {
        Inventory inventory = player.getInventory();
        List<NonNullList<ItemStack>> lists = List.of(inventory.items, inventory.armor, inventory.offhand);
        List<List<ItemStack>> saved = new ArrayList<>();
        for (NonNullList<ItemStack> list : lists) {
            saved.add(new ArrayList<>(list));
            list.replaceAll(ItemStack::copy);
        }
        Level home = player.level();
        player.setLevel(minecraft.level);
        try {
            action.run();
        } finally {
            player.setLevel(home);
            for (int i = 0; i < lists.size(); i++) {
                for (int slot = 0; slot < lists.get(i).size(); slot++) lists.get(i).set(slot, saved.get(i).get(slot));
            }
        }
    }

    /** A menu button (e.g. a tab): the player's open menu with that id runs clickMenuButton, as the server would. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Player player = minecraft.player;
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) {
            menu.broadcastChanges();
        }
    }

    /** A slot click: applied to the player's open menu with that id, as the server would. */
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slotId, button, type, player);
        menu.broadcastChanges();
    }
}
