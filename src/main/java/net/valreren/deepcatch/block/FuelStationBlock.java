/*
 * Fuel station machine block. It creates a FuelStationBlockEntity at each position and ticks it
 * only on the server; facing, menu opening and dropping inventory contents come from MachineBlock.
 */
package net.valreren.deepcatch.block;

import com.mojang.serialization.MapCodec;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.deepcatch.block.entity.FuelStationBlockEntity;
import net.valreren.deepcatch.registry.ModBlockEntities;

/** The fuel station: refines fuel into its tank and pumps it into boats nearby. */
public class FuelStationBlock extends MachineBlock {

    /**
     * The block has no fields of its own, so simpleCodec rebuilds it from properties alone.
     */
    public static final MapCodec<FuelStationBlock> CODEC = simpleCodec(FuelStationBlock::new);

    public FuelStationBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FuelStationBlockEntity(pos, state);
    }

    /** Server only: the station's tick pumps into boats through the server level. */
    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide) return null;
        // A ticker comes back only when the asked-for type is the registered fuel station type;
        // any other type gets null.
        return createTickerHelper(type, ModBlockEntities.FUEL_STATION.get(), FuelStationBlockEntity::serverTick);
    }
}
