package net.valreren.deepcatch.menu;

import java.util.ArrayList;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.api.tackle.TacklePart;
import net.valreren.deepcatch.api.tackle.TackleSlot;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.item.rod.RodLoadout;
import net.valreren.deepcatch.item.rod.RodStats;
import net.valreren.deepcatch.registry.ModMenus;

/**
 * The rod rigging screen: edit the tackle parts of the rod in hand.
 *
 * <p>The rig is a plain {@link SimpleContainer} loaded from the rod's {@link RodLoadout};
 * on the server every change is written straight back to the rod, and once more on close.
 */
public class RodRiggingMenu extends AbstractContainerMenu {
    /** Screen positions of the tackle slots, by {@link TackleSlot} ordinal. */
    public static final int[][] SLOT_POSITIONS = {
            {26, 24}, {46, 24}, {66, 24}, {86, 24}, {106, 24},
            {36, 50}, {56, 50}, {76, 50}, {96, 50}};

    /** Screen y of the player inventory. */
    public static final int INVENTORY_TOP = 118;

    private final Player player;
    private final InteractionHand hand;
    private final RodStats rodStats;
    private final SimpleContainer rig;
    private final int lockedIndex;
    private boolean loading;

    /** Client side: the hand arrives in the buffer. */
    public RodRiggingMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // Hand must be read in the order the server wrote it.
        this(id, inventory, buf.readEnum(InteractionHand.class));
    }

    public RodRiggingMenu(int id, Inventory inventory, InteractionHand hand) {
        super(ModMenus.ROD_RIGGING.get(), id);
        this.player = inventory.player;
        this.hand = hand;
        var rod = player.getItemInHand(hand);
        // A non-rod item falls back to basic stats so the screen still builds.
        this.rodStats = rod.getItem() instanceof DeepRodItem deepRod ? deepRod.stats() : RodStats.BASIC;
        // Only a main-hand rod occupies a hotbar slot that needs locking; -1 disables the lock.
        this.lockedIndex = hand == InteractionHand.MAIN_HAND ? inventory.selected : -1;

        this.rig = new SimpleContainer(TackleSlot.COUNT) {
            @Override
            public void setChanged() {
                super.setChanged();
                // Every rig change is written to the rod at once, so it can't be lost if the held
                // stack changes.
                save();
            }
        };
        // Load quietly: the rig is filled from the rod, so nothing here writes back.
        loading = true;
        // The loading flag must be set before these setItem calls, or each one would trigger save
        // and rewrite the rod mid-load.
        var parts = RodLoadout.read(rod);
        for (int index = 0; index < TackleSlot.COUNT; index++) {
            rig.setItem(index, parts.get(index));
        }
        loading = false;

        for (var slotType : TackleSlot.values()) {
            var pos = SLOT_POSITIONS[slotType.ordinal()];
            // Slot index equals the tackle ordinal, so SLOT_POSITIONS must list one entry per
            // TackleSlot in declaration order.
            addSlot(new RigSlot(rig, slotType, rodStats.accepts(slotType), pos[0], pos[1]));
        }
        // Passing the locked index keeps the rod's own hotbar slot from being moved.
        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, INVENTORY_TOP, lockedIndex);
    }

    private void save() {
        // Only the server writes; the client's copy is updated by sync, not by this menu.
        if (loading || !(player instanceof ServerPlayer)) return;
        var rod = player.getItemInHand(hand);
        // If the hand no longer holds a rod the rig is not written anywhere.
        if (rod.getItem() instanceof DeepRodItem) {
            var parts = new ArrayList<ItemStack>(TackleSlot.COUNT);
            for (int index = 0; index < TackleSlot.COUNT; index++) parts.add(rig.getItem(index));
            RodLoadout.write(rod, parts);
        }
    }

    /** Stats of the rod being rigged. */
    public RodStats rodStats() {
        return rodStats;
    }

    public InteractionHand hand() {
        return hand;
    }

    /** A copy of the held rod with the current rig written in, for the screen to preview. */
    public ItemStack previewRod() {
        // Works on a copy so previewing never changes the real rod.
        var rod = player.getItemInHand(hand).copy();
        var parts = new ArrayList<ItemStack>(TackleSlot.COUNT);
        for (int index = 0; index < TackleSlot.COUNT; index++) parts.add(rig.getItem(index));
        RodLoadout.write(rod, parts);
        return rod;
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Block number-key swaps with the hotbar slot holding the rod.
        if (clickType == ClickType.SWAP && lockedIndex >= 0 && button == lockedIndex) return;
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return MenuHelper.quickMove(this, player, index, TackleSlot.COUNT,
                (stack, start, end, reverse) -> moveItemStackTo(stack, start, end, reverse));
    }

    @Override
    public boolean stillValid(Player player) {
        // The session ends once the hand no longer holds a rod.
        return player.getItemInHand(hand).getItem() instanceof DeepRodItem;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Saves once more when the menu closes.
        save(); // slot changes made right at close still land on the rod
    }

    /** Accepts only parts of its tackle type; disabled slots are inactive. */
    public static class RigSlot extends Slot {
        private final TackleSlot type;
        private final boolean enabled;

        public RigSlot(Container container, TackleSlot type, boolean enabled, int x, int y) {
            super(container, type.ordinal(), x, y);
            this.type = type;
            this.enabled = enabled;
        }

        public TackleSlot type() {
            return type;
        }

        @Override
        public boolean isActive() {
            // Inactive slots are hidden and not clickable, so a rod without that part type can't
            // be rigged there.
            return enabled;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            // A part is accepted only in the slot matching its own tackle type.
            return enabled
                    && stack.getItem() instanceof TacklePart part
                    && part.slot() == type;
        }

        @Override
        public int getMaxStackSize() {
            // Bait stacks to 64 and hooks to 16; every other part is limited to one.
            return switch (type) {
                case BAIT -> 64;
                case HOOK -> 16;
                default -> 1;
            };
        }
    }
}
