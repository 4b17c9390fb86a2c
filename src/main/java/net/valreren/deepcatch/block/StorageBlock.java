package net.valreren.deepcatch.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.valreren.deepcatch.block.entity.StorageBlockEntity;
import net.valreren.deepcatch.registry.ModBlockEntities;

/** Storage containers of a given {@link StorageKind}. */
public class StorageBlock extends MachineBlock {

    /**
     * The kind is a codec field and also picks the shape and ticker, so it must be a valid
     * StorageKind name.
     */
    public static final MapCodec<StorageBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            StorageKind.CODEC.fieldOf("kind").forGetter(StorageBlock::kind),
            propertiesCodec())
            .apply(instance, StorageBlock::new));

    /** The tackle box's smaller shape; other kinds use a full cube. */
    private static final VoxelShape TACKLE_BOX_SHAPE =
            Block.box(2, 0, 4, 14, 9, 12);

    private final StorageKind kind;

    public StorageBlock(StorageKind kind, BlockBehaviour.Properties properties) {
        // The shape is fixed at construction from the kind, before the field is set; every kind
        // except TACKLE_BOX gets a full cube.
        super(properties, kind == StorageKind.TACKLE_BOX
                ? TACKLE_BOX_SHAPE : Shapes.block());
        this.kind = kind;
    }

    public StorageKind kind() {
        return kind;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Creates a new block entity for this block.
     *
     * @param pos the position where the block entity will be placed
     * @param state the block state of the block
     * @return the new block entity
     */
    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // All storage kinds share this block entity type; behaviour differs by the block's kind.
        return new StorageBlockEntity(pos, state);
    }

    /**
     * Returns a server ticker for the block entity, or null on the client or when the aging divisor is 1.
     */
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Kinds with divisor 1 don't tick at all, so aging for them depends entirely on this early
        // return.
        if (level.isClientSide || kind.agingDivisor() == 1) return null;
        // createTickerHelper returns null if the given type is not the storage entity type.
        return createTickerHelper(type, ModBlockEntities.STORAGE.get(),
                (tickLevel, tickPos, tickState, blockEntity) ->
                        StorageBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }
}
