/*
 * Opens a station screen that holds only the player's inventory slots and lists the recipes of one
 * station type. The buffer constructor rebuilds the same state as the direct one from a block
 * position and a station type. recipes() queries the level's recipe manager on every call.
 * stillValid checks that the block still matches that type and that the player is in reach.
 */
package net.valreren.deepcatch.menu;

import java.util.Comparator;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.valreren.deepcatch.block.StationBlock;
import net.valreren.deepcatch.processing.StationRecipe;
import net.valreren.deepcatch.processing.StationType;
import net.valreren.deepcatch.registry.ModMenus;
import net.valreren.deepcatch.registry.ModRecipes;

/**
 * A station menu holds no items of its own and needs no synced slots —
 * just a player inventory at {@link #INVENTORY_TOP}.
 *
 * <p>{@link #recipes()} reads this station's
 * {@link net.valreren.deepcatch.processing.StationRecipe} set from the level's recipe manager.
 */
public class StationMenu extends AbstractContainerMenu {

    /** Player inventory top in the GUI. */
    public static final int INVENTORY_TOP = 140;

    private final ContainerLevelAccess access;
    private final StationType station;
    private final Level level;

    public StationMenu(int id, Inventory inventory, RegistryFriendlyByteBuf buf) {
        // The position is read before the station enum, so the sender must write them in that
        // order or the buffer is misread.
        this(id, inventory, ContainerLevelAccess.create(inventory.player.level(), buf.readBlockPos()),
                buf.readEnum(StationType.class));
    }

    public StationMenu(int id, Inventory inventory, ContainerLevelAccess access, StationType station) {
        super(ModMenus.STATION.get(), id);
        this.access = access;
        this.station = station;
        // The level comes from the player rather than from access, so recipes() can reach a recipe
        // manager without going through access.
        this.level = inventory.player.level();

        MenuHelper.addPlayerInventory(this::addSlot, inventory, 8, INVENTORY_TOP, -1);
    }

    public StationType station() {
        return station;
    }

    /** This station's recipes, ordered by level, then by result name. */
    public List<RecipeHolder<StationRecipe>> recipes() {
        // Keeps only recipes whose station equals this menu's, sorts them by ascending level, and
        // breaks ties by the result's display name as a string, so two level-1 recipes yielding
        // Cod and Bass list Bass first.
        return level.getRecipeManager().getAllRecipesFor(ModRecipes.STATION.get()).stream()
                .filter(holder -> holder.value().station() == station)
                .sorted(Comparator.<RecipeHolder<StationRecipe>>comparingInt(holder -> holder.value().level())
                        .thenComparing(holder -> holder.value().result().getHoverName().getString()))
                .toList();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // With only player slots there is no other section to move into, so shift-click moves
        // nothing.
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // The trailing true is returned when access carries no level and position, so such a menu
        // stays open.
        return access.evaluate((level, pos) -> {
            Block block = level.getBlockState(pos).getBlock();
            // Closes if the block became something else or a station of another type, or if the
            // player is more than 8 blocks (64 squared) from its centre.
            return block instanceof StationBlock stationBlock
                    && stationBlock.station() == station
                    && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
        }, true);
    }
}
