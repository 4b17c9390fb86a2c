/*
 * One block class for four processing machines, told apart by a Kind held in the block and in its
 * codec. The kind picks which block entity is created and which server ticker is returned. The
 * drying rack replaces the menu with hand use through DryingRackBlockEntity.use; the other kinds
 * open their menus as MachineBlock does.
 */
package net.valreren.deepcatch.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.valreren.deepcatch.block.entity.DryingRackBlockEntity;
import net.valreren.deepcatch.block.entity.FishingTableBlockEntity;
import net.valreren.deepcatch.block.entity.RepairStationBlockEntity;
import net.valreren.deepcatch.block.entity.SmokerBlockEntity;
import net.valreren.deepcatch.registry.ModBlockEntities;

/** The processing blocks; each kind has its own block entity and server ticker. */
public class ProcessingBlock extends MachineBlock {

    /**
     * The kind is saved under "kind" by its serialized name, beside the block properties.
     */
    public static final MapCodec<ProcessingBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Kind.CODEC.fieldOf("kind").forGetter(ProcessingBlock::kind),
            propertiesCodec()).apply(instance, ProcessingBlock::new));

    private final Kind kind;

    public ProcessingBlock(Kind kind, Properties properties) {
        super(properties);
        this.kind = kind;
    }

    public Kind kind() {
        return kind;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    @Nullable
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The switch expression must cover every Kind, so a new constant without a case here fails
        // to compile.
        return switch (kind) {
            case FISHING_TABLE -> new FishingTableBlockEntity(pos, state);
            case DRYING_RACK -> new DryingRackBlockEntity(pos, state);
            case SMOKER -> new SmokerBlockEntity(pos, state);
            case REPAIR_STATION -> new RepairStationBlockEntity(pos, state);
        };
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        if (level.isClientSide) return null;
        // Each kind's ticker is returned only when the requested type matches that kind's
        // registered type; otherwise the helper gives null.
        return switch (kind) {
            case FISHING_TABLE -> createTickerHelper(type, ModBlockEntities.FISHING_TABLE.get(), FishingTableBlockEntity::serverTick);
            case DRYING_RACK -> createTickerHelper(type, ModBlockEntities.DRYING_RACK.get(), DryingRackBlockEntity::serverTick);
            case SMOKER -> createTickerHelper(type, ModBlockEntities.SMOKER.get(), SmokerBlockEntity::serverTick);
            case REPAIR_STATION -> createTickerHelper(type, ModBlockEntities.REPAIR_STATION.get(), RepairStationBlockEntity::serverTick);
        };
    }

    /** The drying rack has no menu: a raw fillet in hand is hung, an empty hand takes one back. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Kinds other than the rack open their menus through MachineBlock.
        if (kind != Kind.DRYING_RACK) return super.useWithoutItem(state, level, pos, player, hit);
        // Without a rack block entity there is nothing to hang on, so the use passes.
        if (!(level.getBlockEntity(pos) instanceof DryingRackBlockEntity rack)) return InteractionResult.PASS;
        // The client reports success without touching items; the server decides what happens.
        if (level.isClientSide) return InteractionResult.SUCCESS;
        // PASS when nothing was hung or taken, for example a fillet held while all hooks are full.
        return rack.use(player) ? InteractionResult.CONSUME : InteractionResult.PASS;
    }

    /** Processing block kinds. */
    public enum Kind implements StringRepresentable {
        FISHING_TABLE("fishing_table"),
        DRYING_RACK("drying_rack"),
        SMOKER("smoker"),
        REPAIR_STATION("repair_station");

        /**
         * Turns serialized names into constants, so "smoker" reads as SMOKER.
         */
        public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

        /**
         * The lower-case name used in codecs and JSON.
         */
        private final String name;

        Kind(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
