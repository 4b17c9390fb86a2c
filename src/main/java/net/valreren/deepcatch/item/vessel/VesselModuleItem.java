/*
 * Item tied to one VesselModule, fixed when it is constructed. The tooltip shows the module's own
 * description in gray, followed by a fixed hint line.
 */
package net.valreren.deepcatch.item.vessel;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.valreren.deepcatch.boat.VesselModule;

/** Losse boot-module ({@link VesselModule}) als item. */
public class VesselModuleItem extends Item {

    private final VesselModule module;

    public VesselModuleItem(VesselModule module, Properties props) {
        super(props);
        this.module = module;
    }

    public VesselModule module() {
        return module;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // copy() applies the gray style to a new component, so the module's description object is
        // not restyled.
        tooltip.add(module.description().copy().withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.deepcatch.module.hint").withStyle(ChatFormatting.DARK_GRAY));
    }
}
