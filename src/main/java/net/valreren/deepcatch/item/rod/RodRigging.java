/*
 * Opens the rod-rigging menu on the server for the rod in the given hand, titled with that rod's
 * hover name. The hand goes to the server menu and is also written into the opening buffer, so
 * both sides address the same rod.
 */
package net.valreren.deepcatch.item.rod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleMenuProvider;
import net.valreren.deepcatch.menu.RodRiggingMenu;

/** Opens the tackle-rigging menu for a rod in hand. */
public final class RodRigging {

    private RodRigging() {
    }

    public static void open(ServerPlayer player, InteractionHand hand) {
        Component title = player.getItemInHand(hand).getHoverName();
        player.openMenu(
                new SimpleMenuProvider((id, inventory, p) -> new RodRiggingMenu(id, inventory, hand), title),
                buf -> buf.writeEnum(hand));
    }
}
