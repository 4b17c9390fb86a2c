/*
 * Base block for the mod's machines. It adds a horizontal FACING property turned toward the
 * placer, gives every state one fixed shape, and renders as a model. On use, the server asks
 * menuProvider for a menu and opens it for a server player, with writeMenuData filling the extra
 * data. When the block becomes a different block, every slot of an InventoryBlockEntity is dropped
 * before the base removal. newBlockEntity returns null here, so subclasses supply the block
 * entity.
 */
package net.valreren.deepcatch.block;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.valreren.deepcatch.block.entity.InventoryBlockEntity;

/**
 * Base of the mod's machine blocks: faces the player when placed, opens its menu on use and
 * drops an inventory's contents when removed.
 */
public abstract class MachineBlock extends BaseEntityBlock {

    /**
     * Reuses the vanilla horizontal facing, limited to the four compass directions.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Returned for every state and position, so a machine's shape never depends on facing.
     */
    private final VoxelShape shape;

    protected MachineBlock(Properties properties) {
        // Without a given shape, the block is a full cube.
        this(properties, Shapes.block());
    }

    protected MachineBlock(Properties properties, VoxelShape shape) {
        super(properties);
        this.shape = shape;
        // The state definition is built during super(), through createBlockStateDefinition, so
        // FACING already exists here.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Subclasses that add properties must call this first, or FACING goes missing.
        builder.add(FACING);
    }

    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The front turns toward the placer: a player looking north places a block facing south.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    /** The menu this block opens; by default its block entity when that is a menu provider. */
    @Nullable
    protected MenuProvider menuProvider(BlockState state, Level level, BlockPos pos) {
        // Null when the block entity is missing or is not a menu provider; useWithoutItem then
        // opens nothing.
        return level.getBlockEntity(pos) instanceof MenuProvider provider ? provider : null;
    }

    /** Extra data for the client menu; every menu's client constructor reads the position first. */
    protected void writeMenuData(RegistryFriendlyByteBuf buf, BlockPos pos) {
        // An override should write the position before any data of its own.
        buf.writeBlockPos(pos);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client does nothing beyond reporting success; only the server opens the menu.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        MenuProvider provider = menuProvider(state, level, pos);
        if (provider != null && player instanceof ServerPlayer serverPlayer) {
            // The lambda fills the buffer that goes to the client along with the open request.
            serverPlayer.openMenu(provider, buf -> writeMenuData(buf, pos));
        }
        // CONSUME is returned even when no menu opened.
        return InteractionResult.CONSUME;
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a change to another block drops items. Empty slots drop nothing, because
        // dropItemStack spawns entities only while the stack is non-empty.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof InventoryBlockEntity machine) {
            for (int slot = 0; slot < machine.inventory().getSlots(); slot++) {
                Containers.dropItemStack(level, pos.getX(), pos.getY(), pos.getZ(), machine.inventory().getStackInSlot(slot));
            }
        }
        // Comes after the drops, because the base removal clears the block entity the slots are
        // read from.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
