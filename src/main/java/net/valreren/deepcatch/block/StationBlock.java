package net.valreren.deepcatch.block;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.deepcatch.menu.StationMenu;
import net.valreren.deepcatch.processing.StationType;

/** A processing station of a given {@link StationType}. */
public class StationBlock extends MachineBlock {

    /**
     * The station type is a codec field, so each registered station block must name a valid
     * StationType.
     */
    public static final MapCodec<StationBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(

            StationType.CODEC.fieldOf("station").forGetter(StationBlock::station),
            propertiesCodec()).apply(instance, StationBlock::new));

    /** The station type this block instance represents. */
    private final StationType station;

    public StationBlock(StationType station, BlockBehaviour.Properties properties) {
        super(properties);
        this.station = station;
    }

    public StationType station() {
        return station;
    }

    /**
     * Returns the codec used for this block instance.
     *
     * @return the codec
     */
    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Creates a menu provider that opens a StationMenu.
     */
    @Override
    @Nullable
    protected MenuProvider menuProvider(BlockState state, Level level, BlockPos pos) {
        // The menu gets the server-side station directly; the client gets it from writeMenuData.
        return new SimpleMenuProvider(
                (id, inventory, player) -> new StationMenu(id, inventory,
                        ContainerLevelAccess.create(level, pos), station),
                getName());
    }

    /** Writes the position and the station type to the menu data. */
    @Override
    protected void writeMenuData(RegistryFriendlyByteBuf buf, BlockPos pos) {
        // The client reads these in this order, position first and then the enum ordinal, so the
        // order must not change.
        buf.writeBlockPos(pos);
        // writeEnum sends the ordinal, so reordering StationType constants shifts which station
        // the client sees.
        buf.writeEnum(station);
    }
}
