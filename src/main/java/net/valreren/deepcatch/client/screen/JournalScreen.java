/*
 * Shows the player's fishing journal: a nine-row scrolling roster of the species from
 * SpeciesLookup.allList, sorted by rarity then name, and a detail pane for the selected entry.
 * init reads the player's angler profile attachment and the species list. render then draws the
 * header with level, XP bar and counts, then the roster, and then renderDetails. Species the
 * profile has not caught appear as "???" with a dimmed icon and reveal only rarity, waters and
 * tier. Caught species show the personal record, habitat and tackle lines. scroll and selected are
 * both indices into the sorted list.
 */
package net.valreren.deepcatch.client.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.SpeciesDescriber;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.progression.AnglerLevels;
import net.valreren.deepcatch.progression.AnglerProfile;
import net.valreren.deepcatch.registry.ModAttachments;

/**
 * Master-detail journal: scrolling roster with rarity colours, and a detail pane
 * showing the selected species' lore and the angler's personal record for it.
 */
public class JournalScreen extends Screen {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 206;
    private static final int LIST_WIDTH = 118;
    private static final int ROW = 18;

    /**
     * Filled by init, which clears the list first so a re-init, such as on resize, does not
     * duplicate entries.
     */
    private final List<Holder.Reference<FishSpecies>> species = new ArrayList<>();
    /**
     * Starts as a new profile and is replaced in init only when a player exists.
     */
    private AnglerProfile profile = new AnglerProfile();
    /**
     * Index of the first visible row, kept between 0 and max(0, size - 9).
     */
    private int scroll;
    /**
     * Index into the sorted species list. init does not reset it, and render draws details only
     * when it is inside the list.
     */
    private int selected;
    private int left, top;

    public JournalScreen() {
        super(Component.translatable("journal.deepcatch.title"));
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new JournalScreen());
    }

    @Override
    protected void init() {
        this.left = (this.width - WIDTH) / 2;
        this.top = (this.height - HEIGHT) / 2;
        Minecraft minecraft = Minecraft.getInstance();
        species.clear();
        if (minecraft.player != null) {
            profile = minecraft.player.getData(ModAttachments.ANGLER);
            species.addAll(SpeciesLookup.allList(minecraft.player.level().registryAccess()));
        }
        // Sorts ascending by the rarity enum's ordinal and then by display-name string, so species
        // of equal rarity appear in String order, which is case-sensitive.
        species.sort(Comparator.<Holder.Reference<FishSpecies>, Integer>comparing(h -> h.value().rarity().ordinal())
                .thenComparing(h -> h.value().name().getString()));
    }

    /**
     * A fixed nine rows of 18 px gives a 162 px list.
     */
    private int visibleRows() {
        return 9;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // With 25 species, max is 16. Each event moves exactly one row whatever its magnitude:
        // scrolling up (positive scrollY) lowers scroll. The event is always consumed, even
        // outside the list.
        int max = Math.max(0, species.size() - visibleRows());
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(scrollY)));
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int listLeft = left + 8;
        int listTop = top + 36;
        if (mouseX >= listLeft && mouseX < listLeft + LIST_WIDTH && mouseY >= listTop
                && mouseY < listTop + visibleRows() * ROW) {
            // The row comes from the pixel offset: mouseY = listTop + 40 gives row 2, so index =
            // scroll + 2. The range check matters when fewer than nine species fill the list.
            int index = scroll + (int) ((mouseY - listTop) / ROW);
            if (index >= 0 && index < species.size()) {
                selected = index;
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        DeepCatchScreen.drawPanel(g, left, top, WIDTH, HEIGHT);
        g.drawString(this.font, this.title, left + 8, top + 7, 0xFFE8F4FF, false);

        Component level = Component.translatable("journal.deepcatch.level", profile.level());
        // Right-aligns the level text 8 px inside the panel's right edge by subtracting its pixel
        // width.
        g.drawString(this.font, level, left + WIDTH - 8 - this.font.width(level), top + 7, 0xFFFFE9A8, false);
        DeepCatchScreen.drawBar(g, left + 8, top + 18, WIDTH - 16, 6, AnglerLevels.progress(profile.xp()), 0xFF4FB3E8);

        Component count = Component.translatable("journal.deepcatch.discovered",
                profile.speciesCount(), species.size(), profile.totalCaught());
        g.drawString(this.font, count, left + 8, top + 26, 0xFFA8C4D4, false);

        // Roster.
        int listLeft = left + 8;
        int listTop = top + 36;
        DeepCatchScreen.drawInset(g, listLeft - 1, listTop - 1, LIST_WIDTH + 2, visibleRows() * ROW + 2);
        for (int row = 0; row < visibleRows(); row++) {
            int index = scroll + row;
            if (index >= species.size()) {
                break;
            }
            Holder.Reference<FishSpecies> holder = species.get(index);
            FishSpecies data = holder.value();
            boolean caught = profile.hasCaught(SpeciesLookup.idOf(holder));
            int y = listTop + row * ROW;
            if (index == selected) {
                g.fill(listLeft, y, listLeft + LIST_WIDTH, y + ROW, 0xFF30506A);
            }
            g.renderItem(new ItemStack(data.item()), listLeft + 1, y + 1);
            if (!caught) {
                // Raising z to 200 puts the translucent square over the item icon just drawn. An
                // alpha of 0xC0 makes it about 75% opaque.
                g.pose().pushPose();
                g.pose().translate(0.0F, 0.0F, 200.0F);
                g.fill(listLeft + 1, y + 1, listLeft + 17, y + 17, 0xC0101820);
                g.pose().popPose();
            }
            Component entry = caught
                    ? data.name().copy().withStyle(data.rarity().color())
                    : Component.literal("???").withStyle(ChatFormatting.DARK_GRAY);
            // getString drops the styling and the name is cut to 96 px, so the colour is passed
            // separately: the rarity colour when caught, grey otherwise.
            g.drawString(this.font, this.font.plainSubstrByWidth(entry.getString(), LIST_WIDTH - 22),
                    listLeft + 20, y + 5, caught ? rarityColor(data) : 0xFF707880, false);
        }

        // Detail pane.
        if (selected < species.size()) {
            // The pane starts at left + 134 and is 320 - 118 - 24 = 178 px wide.
            renderDetails(g, species.get(selected), left + LIST_WIDTH + 16, top + 36, WIDTH - LIST_WIDTH - 24);
        }
    }

    private static int rarityColor(FishSpecies species) {
        // ChatFormatting.getColor returns null for non-colour formats, which fall back to white.
        // OR-ing 0xFF000000 adds full alpha to the RGB value.
        Integer color = species.rarity().color().getColor();
        return color == null ? 0xFFFFFFFF : 0xFF000000 | color;
    }

    private void renderDetails(GuiGraphics g, Holder.Reference<FishSpecies> holder, int x, int y, int width) {
        FishSpecies data = holder.value();
        ResourceLocation id = SpeciesLookup.idOf(holder);
        // A null record means the species was never caught, so the pane tests the record itself
        // rather than hasCaught.
        AnglerProfile.SpeciesRecord record = profile.record(id);
        boolean caught = record != null;

        List<Component> lines = new ArrayList<>();
        if (caught) {
            lines.add(data.name().copy().withStyle(data.rarity().color(), ChatFormatting.BOLD));
            lines.add(data.rarity().displayName());
            // The best weight is shown only when positive, and a dash stands in otherwise.
            lines.add(Component.translatable("journal.deepcatch.record", record.caught(),
                    record.bestWeight() > 0 ? FishCatch.formatWeight(record.bestWeight()) : "—")
                    .withStyle(ChatFormatting.AQUA));
            lines.add(Component.translatable("journal.deepcatch.best_quality")
                    .withStyle(ChatFormatting.GRAY).append(" ")
                    .append(record.bestQuality().starsComponent()));
            if (!record.variants().isEmpty()) {
                // Each variant value becomes the translation key "variant.deepcatch." followed by
                // that value.
                List<Component> variants = record.variants().stream()
                        .<Component>map(v -> Component.translatable("variant.deepcatch." + v)).toList();
                lines.add(Component.translatable("journal.deepcatch.variants")
                        .withStyle(ChatFormatting.GRAY).append(" ")
                        .append(SpeciesDescriber.join(variants).copy().withStyle(ChatFormatting.LIGHT_PURPLE)));
            }
            // An empty component acts as a 4 px spacer in the layout loop below.
            lines.add(Component.empty());
            lines.addAll(SpeciesDescriber.habitatLines(data));
            lines.addAll(SpeciesDescriber.tackleLines(data)); // what to fish them WITH
        } else {
            lines.add(Component.literal("???").withStyle(ChatFormatting.BOLD));
            lines.add(data.rarity().displayName());
            lines.add(Component.empty());
            lines.add(Component.translatable("journal.deepcatch.hint")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            lines.add(Component.translatable("journal.deepcatch.water")
                    .withStyle(ChatFormatting.GRAY).append(" ")
                    .append(SpeciesDescriber.waters(data).copy().withStyle(ChatFormatting.WHITE)));
            // The tier line appears only for tiers above 0.
            if (data.tier() > 0) {
                lines.add(Component.translatable("journal.deepcatch.tier")
                        .withStyle(ChatFormatting.GRAY).append(" " + data.tier()));
            }
        }

        // Each non-empty line is wrapped to the pane width at 10 px per wrapped row. The whole
        // pane stops once the cursor passes top + HEIGHT - 14.
        int cursor = y;
        for (Component line : lines) {
            if (line.getString().isEmpty()) {
                cursor += 4;
                continue;
            }
            for (FormattedCharSequence wrapped : this.font.split(line, width)) {
                if (cursor > top + HEIGHT - 14) {
                    return;
                }
                g.drawString(this.font, wrapped, x, cursor, 0xFFFFFFFF, false);
                cursor += 10;
            }
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private static String percent(float value) {
        // Formats a fraction as a whole percentage: 0.456 gives "46%". Locale.ROOT keeps the
        // digits locale-independent.
        return String.format(Locale.ROOT, "%.0f%%", value * 100f);
    }
}
