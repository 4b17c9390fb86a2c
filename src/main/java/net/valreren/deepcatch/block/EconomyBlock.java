/*
 * Block that opens either the market or the contract screen, depending on its Kind. The kind is
 * fixed when the block is built and is also a codec field, so it must be known before the block
 * exists. The machine base class asks menuProvider for a screen and gets one for each kind.
 */
package net.valreren.deepcatch.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.valreren.deepcatch.menu.ContractMenu;
import net.valreren.deepcatch.menu.MarketMenu;

/** Markets and contract boards. Both produce GUIs through the standard machine block. */
public class EconomyBlock extends MachineBlock {

    /**
     * Serializes the kind under "kind" next to the shared block properties, and rebuilds the block
     * through the two-argument constructor in that same order.
     */
    public static final MapCodec<EconomyBlock> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Kind.CODEC.fieldOf("kind").forGetter(EconomyBlock::kind),
            propertiesCodec())
            .apply(instance, EconomyBlock::new));

    private final Kind kind;

    /**
     * The kind is final, so switching between market and contract board requires a separate block
     * instance.
     */
    public EconomyBlock(Kind kind, BlockBehaviour.Properties properties) {
        super(properties);
        this.kind = kind;
    }
    /** The kind of economy block. */
    public Kind kind() {
        return kind;
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Builds a new provider on each call; the lambda only creates a menu when a player actually
     * opens the screen, and the block name is used as its title.
     */
    @Override
    @Nullable
    protected MenuProvider menuProvider(BlockState state, Level level, BlockPos pos) {
        // One access object is created per call and shared by whichever menu the switch picks,
        // binding it to this level and position.
        ContainerLevelAccess access = ContainerLevelAccess.create(level, pos);
        // The switch has no default branch, so adding a Kind without a case here stops
        // compilation.
        return switch (kind) {
            case MARKET -> new SimpleMenuProvider(
                    (id, inventory, player) -> new MarketMenu(id, inventory, access),
                    getName());
            case CONTRACT_BOARD -> new SimpleMenuProvider(
                    (id, inventory, player) -> new ContractMenu(id, inventory, access),
                    getName());
        };
    }

    /** Economy block kinds. */
    public enum Kind implements StringRepresentable {

        /** Opens the market menu. */
        MARKET("market"),

        /** Opens the contract menu. */
        CONTRACT_BOARD("contract_board");

        /**
         * Decodes from getSerializedName, so "market" and "contract_board" must stay stable to
         * keep saved data readable.
         */
        public static final Codec<Kind> CODEC = StringRepresentable.fromEnum(Kind::values);

        private final String name;

        Kind(String name) { this.name = name; }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
