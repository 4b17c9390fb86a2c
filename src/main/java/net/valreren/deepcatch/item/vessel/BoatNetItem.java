/*
 * Item tied to one BoatNetType, fixed when it is constructed. Its only behaviour is the tooltip,
 * which shows the net's size, capacity and fish-weight limit, the winch the net needs and its
 * remaining durability.
 */
package net.valreren.deepcatch.item.vessel;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.valreren.deepcatch.boat.BoatNetType;
import net.valreren.deepcatch.boat.VesselModule;

/** Een boot-sleepnet: het type bepaalt afmetingen, capaciteit en het benodigde lier-tier
 *  (zie {@link BoatNetType}). */
public class BoatNetItem extends Item {

    /**
     * Set once per registered item. Other code can read it through net().
     */
    private final BoatNetType net;

    public BoatNetItem(BoatNetType net, Properties props) {
        super(props);
        this.net = net;
    }

    public BoatNetType net() {
        return net;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // Each dimension is rounded to a whole number with Locale.ROOT, so the decimal handling
        // does not depend on the client's locale. For example, 4.6 is shown as "5".
        tooltip.add(Component.translatable("tooltip.deepcatch.boat_net.size",
                        String.format(Locale.ROOT, "%.0f", net.width()),
                        String.format(Locale.ROOT, "%.0f", net.length()),
                        String.format(Locale.ROOT, "%.0f", net.depth()))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.deepcatch.boat_net.capacity",
                        net.capacity(), String.format(Locale.ROOT, "%.0f", net.maxFishWeight()))
                .withStyle(ChatFormatting.GRAY));
        // Tier 1 maps to the trawl winch and tier 2 to the industrial winch. Any other value,
        // including 0 or 3 and above, falls through to the giant winch.
        var winch = switch (net.winchTier()) {
            case 1 -> VesselModule.TRAWL_WINCH;
            case 2 -> VesselModule.INDUSTRIAL_WINCH;
            default -> VesselModule.GIANT_WINCH;
        };
        tooltip.add(Component.translatable("tooltip.deepcatch.boat_net.needs", winch.displayName())
                .withStyle(ChatFormatting.DARK_AQUA));
        // Shows the remaining durability against the maximum. For example, a max of 200 with 50
        // damage gives 150 and 200.
        tooltip.add(Component.translatable("tooltip.deepcatch.boat_net.condition",
                stack.getMaxDamage() - stack.getDamageValue(), stack.getMaxDamage())
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
