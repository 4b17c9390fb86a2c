package net.valreren.deepcatch.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.valreren.deepcatch.menu.StorageMenu;

/** Tackle box, fish storage and cold storage: the storage rows, the inventory, and what the kind does. */
public class StorageScreen extends DeepCatchScreen<StorageMenu> {

    public StorageScreen(StorageMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        // Panel height follows the menu's layout: 82 px below the player inventory's top row.
        this.imageHeight = menu.inventoryTop() + 82;
        // The inventory label sits 10 px above the first player slot row.
        this.inventoryLabelY = menu.inventoryTop() - 10;
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        super.renderLabels(graphics, mouseX, mouseY);
        // The kind's note sits right-aligned on the inventory label row, cut to the room left there.
        Component note = Component.translatable("gui.deepcatch.storage." + menu.kind().getSerializedName());
        // Worked example: with imageWidth 176, an 8 px margin, inventoryLabelX 8 and a 40 px
        // title, room = 176 - 8 - (8 + 40 + 6) = 114 px for the note.
        int room = imageWidth - 8 - (inventoryLabelX + font.width(playerInventoryTitle) + 6);
        String text = font.plainSubstrByWidth(note.getString(), room);
        // Drawing from the right margin minus the cut text's width keeps its right edge at
        // imageWidth - 8.
        graphics.drawString(font, text, imageWidth - 8 - font.width(text), inventoryLabelY, 0xFF7F98A8, false);
    }
}
