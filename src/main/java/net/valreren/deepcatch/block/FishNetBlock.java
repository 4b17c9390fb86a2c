/*
 * Keeps a net block standing only in water. Placement outside water is refused with an action-bar
 * message, and a placed net is set waterlogged so it reports still water as its fluid. When a
 * player places it on the server, the block entity records that player as owner and the player is
 * told whether the measured depth reaches the tier's minimum. Ticking runs only on the server,
 * through FishNetBlockEntity.serverTick. When the block turns into a different block, the net's
 * contents are dropped before MachineBlock's removal runs.
 */
package net.valreren.deepcatch.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.valreren.deepcatch.block.entity.FishNetBlockEntity;
import net.valreren.deepcatch.fishing.EnvironmentScanner;
import net.valreren.deepcatch.net.NetTier;
import net.valreren.deepcatch.registry.ModBlockEntities;

/** A submerged net of a given {@link NetTier}; it only stands in water, which it keeps around it. */
public class FishNetBlock extends MachineBlock {

    /**
     * Saves the tier under "tier" beside the block properties, and rebuilds through the
     * constructor so the tier comes back with the block.
     */
    public static final MapCodec<FishNetBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            NetTier.CODEC.fieldOf("tier").forGetter(FishNetBlock::tier),
            propertiesCodec()).apply(instance, FishNetBlock::new));

    /**
     * Reuses the vanilla waterlogged flag; the constructor makes true its default.
     */
    public static final BooleanProperty WATERLOGGED = BlockStateProperties.WATERLOGGED;

    private final NetTier tier;

    public FishNetBlock(NetTier tier, Properties properties) {
        super(properties);
        this.tier = tier;
        // MachineBlock's constructor has already set FACING to NORTH in the default state; this
        // adds the waterlogged flag on top of it.
        registerDefaultState(defaultBlockState().setValue(WATERLOGGED, true));
    }

    public NetTier tier() {
        return tier;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call adds FACING; without it MachineBlock's constructor would set a property
        // the state doesn't have.
        super.createBlockStateDefinition(builder);
        builder.add(WATERLOGGED);
    }

    /** Refused, with a message, anywhere but in water. */
    @Override
    @Nullable
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The water tag covers flowing water as well as sources, so either is accepted at the
        // position the block would go into.
        if (!context.getLevel().getFluidState(context.getClickedPos()).is(FluidTags.WATER)) {
            // Placement runs on both sides, so the message is sent only from the server to show
            // once, on the action bar.
            if (context.getPlayer() != null && !context.getLevel().isClientSide) {
                context.getPlayer().displayClientMessage(Component.translatable("message.deepcatch.net_needs_water"), true);
            }
            // Null cancels the placement.
            return null;
        }
        BlockState state = super.getStateForPlacement(context);
        return state == null ? null : state.setValue(WATERLOGGED, true);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // A waterlogged net reports a still water source; false means not falling.
        return state.getValue(WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    /** The placer owns the net and is told whether the water is deep enough for its tier. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only a player placing on the server gets ownership and a depth report; any other placer,
        // or a missing or foreign block entity, skips both.
        if (level.isClientSide || !(placer instanceof Player player)
                || !(level.getBlockEntity(pos) instanceof FishNetBlockEntity net)) return;
        net.setOwner(player.getUUID());
        // Depth is taken in this column from the surface EnvironmentScanner finds for the
        // position.
        int depth = EnvironmentScanner.measureDepth(level, pos.getX(), EnvironmentScanner.findSurface(level, pos), pos.getZ());
        // With a minimum depth of 5, a measured depth of 3 gives the shallow message with 3 and 5;
        // a depth of exactly 5 counts as set.
        player.displayClientMessage(depth < tier.minDepth()
                ? Component.translatable("message.deepcatch.net_too_shallow", depth, tier.minDepth())
                : Component.translatable("message.deepcatch.net_set"), true);
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FishNetBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker, so nets never tick there.
        if (level.isClientSide) return null;
        // The helper returns a ticker only when the requested type is the registered fish net
        // type, otherwise null.
        return createTickerHelper(type, ModBlockEntities.FISH_NET.get(), FishNetBlockEntity::serverTick);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when the block changes to another block, not on a mere state change.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof FishNetBlockEntity net) {
            net.dropContents();
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
