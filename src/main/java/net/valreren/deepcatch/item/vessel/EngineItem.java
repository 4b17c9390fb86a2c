/*
 * Item tied to one EngineType, fixed when it is constructed. Its tooltip shows the engine's tier,
 * a scaled power figure, a scaled consumption figure and a hint line.
 */
package net.valreren.deepcatch.item.vessel;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.valreren.deepcatch.boat.EngineType;

/** Een losse motor ({@link EngineType}) voor een boot. */
public class EngineItem extends Item {

    private final EngineType engine;

    public EngineItem(EngineType engine, Properties props) {
        super(props);
        this.engine = engine;
    }

    public EngineType engine() {
        return engine;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("tooltip.deepcatch.engine.tier", engine.tier())
                .withStyle(ChatFormatting.GRAY));
        // Power is multiplied by 100 and rounded to a whole number, so 0.75 is shown as "75".
        tooltip.add(Component.translatable("tooltip.deepcatch.engine.power",
                        String.format(Locale.ROOT, "%.0f", engine.power() * 100))
                .withStyle(ChatFormatting.GRAY));
        // Consumption is multiplied by 20 and shown with one decimal, so 0.05 is shown as "1.0".
        tooltip.add(Component.translatable("tooltip.deepcatch.engine.consumption",
                        String.format(Locale.ROOT, "%.1f", engine.consumption() * 20))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.deepcatch.engine.hint")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
