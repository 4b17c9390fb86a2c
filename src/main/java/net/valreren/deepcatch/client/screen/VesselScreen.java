/*
 * Draws and drives the fishing-vessel container screen on top of VesselMenu, reading all state
 * from the menu and its vessel on each frame. Crew members get two tabs. The equipment tab adds
 * ghost slot icons, a fuel arrow, and hull and fuel gauges. For vessel classes with nets it also
 * adds a net button, an empty-bag button and a bag counter. Other viewers see only the owner line
 * and the gauges. Tab and button clicks go through click(), which runs VesselMenu.clickMenuButton
 * on the client and then sends the same id to the server, so drawing and hit testing must share
 * coordinates.
 */
package net.valreren.deepcatch.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.boat.BoatNetType;
import net.valreren.deepcatch.boat.EngineType;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.NetDeployment;
import net.valreren.deepcatch.menu.VesselMenu;

/**
 * Boat inventory: tab bar (hold / equipment) for the crew; the equipment
 * tab shows fuel + hull gauges, the shoot/haul and empty-bag buttons and
 * the bag counter. Passengers only see the owner line and the gauges.
 */
public class VesselScreen extends DeepCatchScreen<VesselMenu> {
    private static final ResourceLocation ICON_ENGINE =
            DeepCatch.id("textures/gui/slot/engine.png");
    private static final ResourceLocation ICON_NET =
            DeepCatch.id("textures/gui/slot/boat_net.png");
    private static final ResourceLocation ICON_FUEL =
            DeepCatch.id("textures/gui/slot/fuel.png");
    private static final ResourceLocation ICON_MODULE =
            DeepCatch.id("textures/gui/slot/module.png");

    /**
     * Tab and button sizes are in GUI pixels; BUTTON_X and the two button Y values are offsets
     * from the panel's top-left corner, used both for drawing and in mouseClicked.
     */
    private static final int TAB_W = 50;
    private static final int TAB_H = 12;
    private static final int BUTTON_X = 120;
    private static final int BUTTON_W = 50;
    private static final int BUTTON_H = 14;
    private static final int NET_BUTTON_Y = 20;
    private static final int BAG_BUTTON_Y = 38;

    public VesselScreen(VesselMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        // Panel height follows the menu's layout: an inventoryTop of 84, for example, gives a
        // 166-pixel panel with the inventory label 10 pixels above the player slots.
        this.imageHeight = menu.inventoryTop() + 82;
        this.inventoryLabelY = menu.inventoryTop() - 10;
    }

    /** Tab button X per index (0=hold, 1=equipment). */
    private int tabX(int tab) {
        // Right-aligns the tabs with a 2-pixel gap and a 6-pixel right margin: with a width of
        // 176, tab 0 starts at 66 and tab 1 at 118, so tab 1 ends at 168.
        return imageWidth - 6 - (2 - tab) * (TAB_W + 2);
    }

    @Override
    protected void renderExtraBackground(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        FishingVesselEntity vessel = menu.vessel();
        // Tabs are drawn before the null-vessel check, so crew still see them while the vessel is
        // not yet known on the client.
        if (menu.crew()) {
            for (int tab = 0; tab < 2; tab++) {
                int tx = leftPos + tabX(tab);
                int ty = topPos + 4;
                boolean selected = menu.tab() == tab;
                g.fill(tx, ty, tx + TAB_W, ty + TAB_H,
                        selected ? 0xFF3E5A6C : 0xFF142129);
                g.fill(tx, ty + TAB_H - 1, tx + TAB_W, ty + TAB_H,
                        selected ? 0xFFC8A46A : 0xFF0B141A);
                Component label = Component.translatable(tab == VesselMenu.TAB_HOLD
                        ? "gui.deepcatch.vessel.tab_hold"
                        : "gui.deepcatch.vessel.tab_equipment");
                g.drawString(font, label,
                        tx + (TAB_W - font.width(label)) / 2, ty + 2,
                        selected ? 0xFFFFE9A8 : 0xFFA8C4D4, false);
            }
        }
        if (vessel == null) {
            return;
        }
        if (!menu.crew()) {
            // Passenger view: owner line and gauges only.
            g.drawString(font, Component.translatable(
                            "gui.deepcatch.vessel.passenger", vessel.ownerName()),
                    leftPos + 8, topPos + 22, 0xFFA8C4D4, false);
            drawGauges(g, vessel, leftPos + 8, topPos + 40);
            return;
        }
        if (menu.tab() != VesselMenu.TAB_EQUIPMENT) {
            return; // hold tab: nothing extra to draw
        }
        // Equipment tab: ghost icons on empty modular slots + gauges.
        ghost(g, 0, ICON_ENGINE);
        ghost(g, 1, ICON_NET);
        ghost(g, 2, ICON_FUEL);
        // Equipment slots 0 to 2 are engine, net and fuel; slot 3 gets no ghost icon, and the
        // module slots start at offset 4, with their count taken from the vessel class.
        for (int i = 4;
             i < 4 + menu.vesselClass().modules(); i++) {
            ghost(g, i, ICON_MODULE);
        }
        if (!menu.vesselClass().rowed()) {
            // Rowed classes have no fuel, so the arrow is skipped; the divisor is clamped to 1 so
            // a zero capacity cannot produce a NaN or infinite fraction.
            MachineScreens.arrow(g, leftPos + VesselMenu.FUEL_IN_X + 18,
                    topPos + VesselMenu.EQUIPMENT_Y + 4,
                    (float) vessel.fuel() / Math.max(1, vessel.fuelCapacity()));
        }
        g.drawString(font, Component.translatable("gui.deepcatch.vessel.modules"),
                leftPos + 8, topPos + VesselMenu.MODULES_Y - 10,
                0xFFA8C4D4, false);
        drawGauges(g, vessel, leftPos + 8, topPos + VesselMenu.MODULES_Y + 22);
        // Classes without nets stop here, with no net buttons or bag counter; mouseClicked checks
        // the same condition before testing the buttons.
        if (menu.vesselClass().nets().isEmpty()) {
            return;
        }
        NetDeployment deployment = vessel.netDeployment();
        // STOWED offers to shoot the net, HAULING shows a progress label, and any other deployment
        // state offers to haul the net back.
        Component netLabel = Component.translatable(deployment == NetDeployment.STOWED
                ? "gui.deepcatch.vessel.shoot_net"
                : deployment == NetDeployment.HAULING ? "gui.deepcatch.vessel.hauling"
                : "gui.deepcatch.vessel.haul_net");
        // The net button is live only while not hauling and with a net type fitted; the bag can be
        // emptied only with the net stowed and a count above zero.
        boolean shootEnabled = deployment != NetDeployment.HAULING
                && vessel.netType() != null;
        button(g, BUTTON_X, NET_BUTTON_Y, netLabel, shootEnabled, mouseX, mouseY);
        boolean emptyEnabled = deployment == NetDeployment.STOWED
                && vessel.bagCount() > 0;
        button(g, BUTTON_X, BAG_BUTTON_Y,
                Component.translatable("gui.deepcatch.vessel.empty_bag"),
                emptyEnabled, mouseX, mouseY);
        // The counter shows the count against the fitted net type's capacity, so nothing is drawn
        // when no net type is set.
        BoatNetType netType = vessel.netType();
        if (netType != null) {
            Component bag = Component.translatable("gui.deepcatch.vessel.bag",
                    vessel.bagCount(), netType.capacity());
            g.drawString(font, bag, leftPos + BUTTON_X,
                    topPos + BAG_BUTTON_Y + BUTTON_H + 4, 0xFFA8C4D4, false);
        }
    }

    /** Faint icon behind an empty modular slot; no-op on locked slots. */
    private void ghost(GuiGraphics g, int equipmentSlot, ResourceLocation icon) {
        // Equipment slots follow the hold slots in the menu's slot list, so equipmentSlot is an
        // offset from holdSlots(); inactive (locked) slots and filled slots get no icon.
        Slot slot =
                menu.slots.get(menu.holdSlots() + equipmentSlot);
        if (slot.isActive() && !slot.hasItem()) {
            drawIcon(g, icon, leftPos + slot.x, topPos + slot.y, 0.35f);
        }
    }

    /** Hull + fuel gauges (caller positions them). */
    private void drawGauges(GuiGraphics g, FishingVesselEntity vessel, int x, int y) {
        int hullMax = vessel.vesselClass().health();
        g.drawString(font, Component.translatable("gui.deepcatch.vessel.hull",
                vessel.health(), hullMax), x, y, 0xFFA8C4D4, false);
        // The hull bar fills by health over the class maximum; the fuel line and bar use the same
        // layout 10 pixels lower.
        drawBar(g, x + 70, y + 1, 36, 6,
                (float) vessel.health() / hullMax, 0xFF5BD96A);
        if (!vessel.vesselClass().rowed()) {
            float fuelFraction = (float) vessel.fuel()
                    / Math.max(1, vessel.fuelCapacity());
            g.drawString(font, Component.translatable("gui.deepcatch.vessel.fuel",
                    vessel.fuel(), vessel.fuelCapacity()),
                    x, y + 10, 0xFFA8C4D4, false);
            drawBar(g, x + 70, y + 11, 36, 6, fuelFraction,
                    fuelFraction < 0.1f ? 0xFFFF4A3A : 0xFFF2C94C);
        }
    }

    private void button(GuiGraphics g, int x, int y, Component label, boolean enabled,
                        int mouseX, int mouseY) {
        int buttonX = leftPos + x;
        int buttonY = topPos + y;
        // Disabled buttons never show a hover highlight.
        boolean hovered = enabled && inside(mouseX, mouseY, buttonX, buttonY,
                BUTTON_W, BUTTON_H);
        g.fill(buttonX, buttonY, buttonX + BUTTON_W, buttonY + BUTTON_H,
                enabled ? (hovered ? 0xFF4E7A90 : 0xFF3E5A6C) : 0xFF142129);
        g.fill(buttonX, buttonY + BUTTON_H - 1, buttonX + BUTTON_W, buttonY + BUTTON_H,
                enabled ? 0xFF8FE640 : 0xFF0B141A);
        int color = enabled ? 0xFFE8F4FF : 0xFF6A7C88;
        g.drawString(font, label, buttonX + (BUTTON_W - font.width(label)) / 2,
                buttonY + 3, color, false);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y, int w, int h) {
        // The bounds are half-open: a point on the right or bottom edge falls outside, so two
        // touching rectangles never both match.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        // For crew the title must end 4 pixels before the first tab; only the first wrapped line
        // is drawn, so a longer title is cut off instead of running under the tabs.
        int titleWidth = menu.crew() ? tabX(0) - titleLabelX - 4 : imageWidth - 16;
        g.drawString(font, font.split(title, titleWidth).get(0),
                titleLabelX, titleLabelY, 0xFFE8F4FF, false);
        g.drawString(font, playerInventoryTitle,
                inventoryLabelX, inventoryLabelY, 0xFFA8C4D4, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only left clicks from crew are intercepted, and only when the client player and game
        // mode exist, because click() uses both; everything else goes to normal slot handling.
        if (button == 0 && menu.crew() && minecraft != null
                && minecraft.player != null && minecraft.gameMode != null) {
            // Tabs and the net buttons all go through the container-button
            // handler (VesselMenu.clickMenuButton).
            for (int tab = 0; tab < 2; tab++) {
                // Tab indexes double as button ids, so click(tab) selects that tab through the
                // menu's button handler.
                if (inside(mouseX, mouseY, leftPos + tabX(tab), topPos + 4,
                        TAB_W, TAB_H)) {
                    click(tab);
                    return true;
                }
            }
            FishingVesselEntity vessel = menu.vessel();
            // These hit tests repeat the conditions and rectangles used to draw the buttons, so a
            // click registers only where a button is shown.
            if (vessel != null && menu.tab() == VesselMenu.TAB_EQUIPMENT
                    && !menu.vesselClass().nets().isEmpty()) {
                if (inside(mouseX, mouseY, leftPos + BUTTON_X, topPos + NET_BUTTON_Y,
                        BUTTON_W, BUTTON_H)) {
                    click(VesselMenu.BUTTON_NET);
                    return true;
                }
                if (inside(mouseX, mouseY, leftPos + BUTTON_X, topPos + BAG_BUTTON_Y,
                        BUTTON_W, BUTTON_H)) {
                    click(VesselMenu.BUTTON_EMPTY_BAG);
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * Apply the button locally, then ask the server to run the same handler.
     */
    private void click(int id) {
        // Running the handler locally first shows a tab switch at once instead of waiting for the
        // server; the click sound plays only on this client.
        menu.clickMenuButton(minecraft.player, id);
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(
                SoundEvents.UI_BUTTON_CLICK, 1.0f));
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // Equipment-tab slots explain themselves on hover.
        if (hoveredSlot != null && !hoveredSlot.hasItem()
                && menu.getCarried().isEmpty() && menu.crew()
                && menu.tab() == VesselMenu.TAB_EQUIPMENT) {
            // Hold slots give a negative offset, which falls to the null branch and leaves the
            // default tooltip.
            int equipmentSlot = menu.slots.indexOf(hoveredSlot) - menu.holdSlots();
            String labelKey = switch (equipmentSlot) {
                case 0 -> "gui.deepcatch.vessel.engine_slot";
                case 1 -> "gui.deepcatch.vessel.net_slot";
                case 2 -> "gui.deepcatch.vessel.fuel_slot";
                case 3 -> "gui.deepcatch.vessel.empties_slot";
                default -> equipmentSlot >= 4
                        ? "gui.deepcatch.vessel.module_slot" : null;
            };
            if (labelKey != null) {
                g.renderComponentTooltip(font,
                        List.of(Component.translatable(labelKey)), mouseX, mouseY);
                return;
            }
        }
        // Underpowered engines get a warning line.
        FishingVesselEntity vessel = menu.vessel();
        // An offset equal to holdSlots is equipment slot 0, the engine slot; the warning is added
        // only when the fitted engine's tier is below the tier the vessel class requires.
        if (vessel != null && menu.crew() && menu.tab() == VesselMenu.TAB_EQUIPMENT
                && hoveredSlot != null && hoveredSlot.hasItem()
                && menu.slots.indexOf(hoveredSlot)
                == menu.holdSlots()) {
            EngineType engine = vessel.engineType();
            if (engine != null && engine.tier() < menu.vesselClass().engineTier()) {
                List<Component> lines = new ArrayList<>(
                        getTooltipFromContainerItem(hoveredSlot.getItem()));
                lines.add(Component.translatable(
                        "gui.deepcatch.vessel.underpowered",
                        String.format(Locale.ROOT, "%d",
                                menu.vesselClass().engineTier()))
                        .withStyle(ChatFormatting.RED));
                g.renderComponentTooltip(font, lines, mouseX, mouseY);
                return;
            }
        }
        super.renderTooltip(g, mouseX, mouseY);
    }
}
