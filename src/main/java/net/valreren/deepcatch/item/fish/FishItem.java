/*
 * Builds a caught fish's display name, glint and tooltip from two sources: per-stack catch data
 * read through FishStacks, and species data resolved through SpeciesLookup against the tooltip
 * context's registries. When a stack has catch data, its own species is used for the lookup, and
 * the item's species id is the fallback otherwise. Name, glint and tooltip each read the catch
 * data again, so none depends on another having run first.
 */
package net.valreren.deepcatch.item.fish;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.valreren.deepcatch.api.fish.FishRarity;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesLookup;

/**
 * A caught fish. The per-stack detail lives in {@link FishCatch} data, the
 * species detail in {@link FishSpecies} data, and this class only reads both.
 */
public class FishItem extends Item {

    /**
     * Species used for the rarity lookup only when the stack has no catch data; catch data's own
     * species takes priority.
     */
    private final ResourceLocation speciesId;

    public FishItem(ResourceLocation speciesId, Properties properties) {
        super(properties);
        this.speciesId = speciesId;
    }

    public ResourceLocation speciesId() {
        return speciesId;
    }

    @Override
    public Component getName(ItemStack stack) {
        Component base = super.getName(stack);
        FishCatch catchData = FishStacks.get(stack);
        if (catchData != null && catchData.hasVariant()) {
            // The variant id is turned into a key by prefix, so a variant v becomes
            // variant.deepcatch.v, and the item's normal name is passed as the second argument to
            // the wrapping translation.
            return Component.translatable("item.deepcatch.fish_variant",
                    Component.translatable("variant.deepcatch." + catchData.variant()), base);
        }
        return base;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Variant fish get the enchantment glint.
        FishCatch catchData = FishStacks.get(stack);
        // Non-variant stacks fall back to the default glint rule, so other sources of glint still
        // apply.
        return (catchData != null && catchData.hasVariant()) || super.isFoil(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltip, TooltipFlag flag) {
        FishCatch catchData = FishStacks.get(stack);

        // The lookup can come back empty, in which case neither the rarity line nor the legendary
        // line is added.
        Optional<FishSpecies> species = SpeciesLookup.get(context.registries(),
                catchData != null ? catchData.species() : speciesId);
        species.ifPresent(fishSpecies -> tooltip.add(fishSpecies.rarity().displayName()));

        // The rarity line is added before this check, so it also appears on stacks without catch
        // data.
        if (catchData == null) {
            // No catch data on this stack: only the rarity line is shown.
            return;
        }

        if (catchData.isMeasured()) {
            tooltip.add(Component.translatable("tooltip.deepcatch.fish.size",
                    FishCatch.formatWeight(catchData.weight()),
                    FishCatch.formatLength(catchData.length()))
                    .withStyle(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.translatable("tooltip.deepcatch.fish.unweighed")
                    .withStyle(ChatFormatting.GRAY));
        }

        tooltip.add(Component.translatable("tooltip.deepcatch.fish.quality",
                catchData.quality().displayName(), catchData.quality().starsComponent()));

        Level level = context.level();
        // The level can be null where a tooltip is built without a world, and the line is also
        // switched off by config; the day index is dayTime / 24000, e.g. 50000 gives day 2.
        if (level != null && DeepCatchConfig.freshness()) {
            long today = level.getDayTime() / 24000L;
            tooltip.add(Component.translatable("tooltip.deepcatch.fish.freshness",
                    catchData.freshness(today).displayName())
                    .withStyle(ChatFormatting.GRAY));
        }

        // Method, angler and catch day appear only with advanced tooltips or while shift is held.
        if (flag.isAdvanced() || flag.hasShiftDown()) {
            tooltip.add(Component.translatable("tooltip.deepcatch.fish.method",
                    catchData.method().displayName()).withStyle(ChatFormatting.DARK_GRAY));
            // An empty angler string means no angler line.
            if (!catchData.angler().isEmpty()) {
                tooltip.add(Component.translatable("tooltip.deepcatch.fish.angler", catchData.angler())
                        .withStyle(ChatFormatting.DARK_GRAY));
            }
            tooltip.add(Component.translatable("tooltip.deepcatch.fish.day", catchData.day())
                    .withStyle(ChatFormatting.DARK_GRAY));
        }

        // The legendary line is added last, after all other lines.
        if (species.isPresent() && species.get().rarity() == FishRarity.LEGENDARY) {
            tooltip.add(Component.translatable("tooltip.deepcatch.fish.legendary")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        }
    }
}
