/*
 * Checks the species registry against the fish catalogue and the text built from a species and a
 * catch. The tooltip helper reads lines through the screen's own tooltip path for an item stack,
 * and the text helper turns journal components into strings for SpeciesDescriber's habitat and
 * tackle lines. Freshness depends on the level's day time, which each test sets before reading
 * tooltips. Holding left shift reveals the catch details. Lookups with null access, unknown ids
 * and unregistered holders are checked for how they miss.
 */
package net.valreren.deepcatch.fishlife;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.api.fish.FishSpecies;
import net.valreren.deepcatch.fish.CatchMethod;
import net.valreren.deepcatch.fish.FishCatalog;
import net.valreren.deepcatch.fish.FishCatch;
import net.valreren.deepcatch.fish.FishQuality;
import net.valreren.deepcatch.fish.FishStacks;
import net.valreren.deepcatch.fish.SpeciesDescriber;
import net.valreren.deepcatch.fish.SpeciesLookup;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.util.FloatRange;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Job 1: the species registry, and a fish stack's name and tooltip read from its species. */
class FishSpeciesTest {

    /** The tooltip the host draws when the player hovers the stack. */
    private static List<String> tooltip(ItemStack stack) {
        // Uses the same call the game uses for hover tooltips, so the lines include whatever the
        // item and any added tooltip lines contribute.
        return Screen.getTooltipFromItem(Minecraft.getInstance(), stack).stream().map(Component::getString).toList();
    }

    private static List<String> text(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    private static FishSpecies species(String path) {
        // Resolves a species by path in the mod namespace; orElseThrow fails the test when the
        // data has no such species.
        return SpeciesLookup.get(TestGame.level().registryAccess(), DeepCatch.id(path)).orElseThrow();
    }

    @Test
    void generatedSpeciesLoadAndAFishStackShowsItsSpeciesCatchAndFreshness() {
        TestGame.player("Angler");
        RegistryAccess access = TestGame.level().registryAccess();
        // Each catalogue entry must have one registered species, and each species' item must be
        // the item registered for that entry.
        assertEquals(FishCatalog.entries().size(), SpeciesLookup.allList(access).size());
        for (FishCatalog.Entry entry : FishCatalog.entries()) {
            assertEquals(ModItems.fish(entry).get(), SpeciesLookup.get(access, entry.id()).orElseThrow().item(), entry.path());
        }

        // The arguments are species, weight in kg, length in cm, quality, variant (empty for
        // none), a day of 0, method and angler.
        FishCatch caught = new FishCatch(DeepCatch.id("pike"), 4.2F, 78F, FishQuality.GOOD, "", 0, CatchMethod.ROD, "Angler");
        ItemStack stack = FishStacks.create(species("pike"), caught, 1);
        // The clock is set to day 4; a catch from day 0 still reads "Good" freshness at that age.
        TestGame.level().setDayTime(24000L * 4);
        assertEquals(List.of("Northern Pike", "Uncommon", "4.2 kg · 78 cm", "Quality: Good ★★☆☆", "Freshness: Good"),
                tooltip(stack));
        Minecraft.getInstance().keyPress(GLFW.GLFW_KEY_LEFT_SHIFT);
        assertEquals(List.of("Caught with: Rod", "Angler: Angler", "Day 0"), tooltip(stack).subList(5, 8));
        // The key is released so that later tooltips show only the short form.
        Minecraft.getInstance().keyRelease(GLFW.GLFW_KEY_LEFT_SHIFT);

        assertEquals(List.of("Water: Lake / pond, River, Swamp", "Depth: 1–12 m", "Water temp.: 4–24 °C", "Feeds: any time"),
                text(SpeciesDescriber.habitatLines(species("perch"))));
        assertEquals(List.of("Bait: Larva, Small fish, Worm, lures", "Hook size: 1–3", "Tackle tier: 0", "Size: 0.1–2 kg · 10–45 cm"),
                text(SpeciesDescriber.tackleLines(species("perch"))));
    }

    @Test
    void lookupsMissQuietlyAndTheTooltipFollowsWhatTheStackCarries() {
        TestGame.player("Reader");
        RegistryAccess access = TestGame.level().registryAccess();
        TestGame.level().setDayTime(24000L * 20);
        // Lookups: no registry access, an unknown id, a holder that was never registered.
        assertTrue(SpeciesLookup.get(null, DeepCatch.id("pike")).isEmpty());
        // With null access the stream is empty, not an exception.
        assertEquals(0, SpeciesLookup.all(null).count());
        assertTrue(SpeciesLookup.get(access, DeepCatch.id("kraken")).isEmpty());
        // A direct holder was never registered, so it has no id and idOf throws.
        assertThrows(IllegalStateException.class, () -> SpeciesLookup.idOf(Holder.direct(species("pike"))));

        // A bare stack shows its rarity only; a bulk catch is unweighed; a variant renames and glints;
        // weight and length change units by size; old catches go off; legendary species add their line.
        assertEquals(List.of("Northern Pike", "Uncommon"), tooltip(new ItemStack(ModItems.fish(FishCatalog.PIKE).get())));
        // A bulk catch of 16 is built without weight or length, so the tooltip says it is
        // unweighed.
        ItemStack bulk = FishStacks.create(species("pike"), FishCatch.bulk(DeepCatch.id("pike"), FishQuality.POOR, 16, CatchMethod.NET), 1);
        assertEquals(List.of("Northern Pike", "Uncommon", "Bulk catch (not weighed)", "Quality: Poor ☆☆☆☆", "Freshness: Good"),
                tooltip(bulk));
        assertFalse(bulk.hasFoil());
        ItemStack golden = FishStacks.create(species("pike"),
                new FishCatch(DeepCatch.id("pike"), 0.42F, 140F, FishQuality.PERFECT, "golden", 0, CatchMethod.SPEAR, ""), 1);
        // At day 20 a day-0 catch reads "Old"; 0.42 kg keeps two decimals and 140 cm switches to
        // 1.40 m.
        assertEquals(List.of("Golden Northern Pike", "Uncommon", "0.42 kg · 1.40 m", "Quality: Perfect ★★★★", "Freshness: Old"),
                tooltip(golden));
        assertTrue(golden.hasFoil());
        ItemStack coelacanth = FishStacks.create(species("coelacanth"),
                new FishCatch(DeepCatch.id("coelacanth"), 250F, 99F, FishQuality.NORMAL, "", 10, CatchMethod.ROD, ""), 1);
        // Caught on day 10 and read on day 20, the coelacanth is "Stale"; 250 kg shows no
        // decimals, and legendary species add a flavour line.
        assertEquals(List.of("Coelacanth", "Legendary", "250 kg · 99 cm", "Quality: Normal ★☆☆☆", "Freshness: Stale",
                "A catch of a lifetime."), tooltip(coelacanth));

        // Journal lines: axes left open are skipped or read "any"; open range ends read "?".
        assertEquals(List.of("Water: River, Lake / pond", "Depth: 8–40 m", "Feeds: Night", "Only under a full moon"),
                text(SpeciesDescriber.habitatLines(species("ancient_sturgeon"))));
        // The fifth habitat line of the marlin is an open-ended minimum distance from shore.
        assertEquals("At least offshore: 40 m", text(SpeciesDescriber.habitatLines(species("blue_marlin"))).get(4));
        assertEquals("2.5–? kg", SpeciesDescriber.range(FloatRange.atLeast(2.5F), "kg"));
        // An open low end reads "?" and 12.7 m is shown rounded to 13.
        assertEquals("?–13 m", SpeciesDescriber.range(FloatRange.atMost(12.7F), "m"));
    }
}
