/*
 * Makes one item class serve every processed product, with the kind fixed at construction. The
 * tooltip adds the source species and quality only when the stack carries an origin component. It
 * adds a preserved line whenever the kind says so, with or without an origin.
 */
package net.valreren.deepcatch.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.processing.ProductKind;
import net.valreren.deepcatch.processing.ProductOrigin;
import net.valreren.deepcatch.registry.ModDataComponents;

/**
 * A generic processed product, described by its {@linkplain ProductKind kind}.
 * Products with a {@link ProductOrigin} component show their species and quality.
 */
public class ProductItem extends Item {

    private final ProductKind kind;

    public ProductItem(ProductKind kind, Properties properties) {
        super(properties);
        this.kind = kind;
    }

    public ProductKind kind() {
        return kind;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // Absent origin leaves this null, so species and quality lines are skipped.
        ProductOrigin origin = stack.get(ModDataComponents.PRODUCT_ORIGIN.get());
        if (origin != null) {
            // If the species id is not found in the registries, its raw id text is shown instead
            // of a name.
            Component species = SpeciesLookup.get(context.registries(), origin.species())
                    .map(s -> s.name())
                    .orElse(Component.literal(origin.species().toString()));
            tooltip.add(Component.translatable("tooltip.deepcatch.product.origin", species)
                    .withStyle(ChatFormatting.GRAY));
            tooltip.add(Component.translatable("tooltip.deepcatch.fish.quality",
                    origin.quality().displayName(), origin.quality().starsComponent()));
        }
        // Depends only on the kind, not on the stack.
        if (kind.preserved()) {
            tooltip.add(Component.translatable("tooltip.deepcatch.product.preserved")
                    .withStyle(ChatFormatting.AQUA));
        }
    }
}
