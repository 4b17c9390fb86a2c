/*
 * Tests the fish species codec on a full species written in JSON. Before any test runs,
 * registerItem adds a deepcatch:test_perch item to the built-in item registry, so the "item" and
 * bait "favorites" ids in the JSON resolve. The first test decodes SPECIES, checks the fields that
 * were given along with the defaults for fields left out, and then encodes the result and compares
 * it with the parsed input. The second test makes one change to a new copy of the JSON each time
 * and expects decoding to fail.
 */
package net.valreren.deepcatch.api.fish;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.valreren.deepcatch.api.tackle.BaitCategory;
import net.valreren.deepcatch.util.FloatRange;
import net.valreren.deepcatch.util.IntRange;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The species codec's rules as the datapack loader uses them. */
class FishSpeciesCodecTest {

    /**
     * Temperature, speed and the variant's value multiplier are left out here, so the assertions
     * below check the defaults that fill them in.
     */
    private static final String SPECIES = """
            {
              "name": {"translate": "species.deepcatch.test_perch"},
              "item": "deepcatch:test_perch",
              "rarity": "rare",
              "tier": 2,
              "weight": {"min": 0.5, "max": 2.5},
              "length": {"min": 10.0, "max": 30.0},
              "habitat": {"waters": ["lake", "river"], "biomes": {"include": ["#minecraft:is_river"]},
                          "depth": {"min": 2.0, "max": 8.0}, "times": ["dawn", "dusk"]},
              "behavior": {"strength": 0.75, "schooling": true, "school_size": {"min": 2, "max": 6}},
              "bait": {"categories": {"worm": 1.5}, "favorites": ["deepcatch:test_perch"]},
              "hook_size": {"min": 2, "max": 4},
              "value": 3.5,
              "meat": "oily",
              "render": {"shape": "deep", "texture": "deepcatch:textures/entity/fish/test_perch.png"},
              "variants": [{"id": "golden", "chance": 0.25}],
              "flags": ["predator"]
            }""";

    private static Item perch;

    @BeforeAll
    static void registerItem() {
        // Registered once for the whole class so that the codec can look up deepcatch:test_perch
        // while decoding.
        perch = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("deepcatch", "test_perch"),
                new Item(new Item.Properties()));
    }

    @Test
    void speciesDecodesToItsValuesAndEncodesBackToTheSameJson() {
        JsonElement json = JsonParser.parseString(SPECIES);
        FishSpecies species = FishSpecies.CODEC.parse(json).getOrThrow();

        assertEquals(perch, species.item());
        assertEquals(FishRarity.RARE, species.rarity());
        assertEquals(2, species.tier());
        assertEquals(FloatRange.of(0.5F, 2.5F), species.weight());
        assertEquals(List.of(WaterType.LAKE, WaterType.RIVER), species.habitat().waters());
        // There is no temperature key in the habitat, so it decodes to FloatRange.ANY.
        assertEquals(FloatRange.ANY, species.habitat().temperature());
        assertEquals(IntRange.of(2, 6), species.behavior().schoolSize());
        // There is no speed key in the behavior, so it decodes to 0.5.
        assertEquals(0.5F, species.behavior().speed());
        assertEquals(1.5F, species.bait().categories().get(BaitCategory.WORM));
        assertEquals(List.of(perch), species.bait().favorites());
        assertEquals(IntRange.of(2, 4), species.hookSize());
        assertEquals(MeatType.OILY, species.meat());
        assertEquals(FishShape.DEEP, species.render().shape());
        // The variant gives only an id and a chance, and its value multiplier comes out as 2.
        assertEquals(2F, species.variants().get(0).valueMultiplier());
        assertTrue(species.has(FishFlag.PREDATOR));

        // Gson compares objects by their members, so this holds only if encoding leaves out each
        // field that still has its default value and writes the given ones back the same.
        assertEquals(json, FishSpecies.CODEC.encodeStart(species).getOrThrow());
    }

    @Test
    void tierOutsideZeroToFiveOrAnInvertedRangeFailsToDecode() {
        // The values 6 and -1 sit just outside the allowed tiers 0 to 5.
        assertDecodeFails(json -> json.addProperty("tier", 6));
        assertDecodeFails(json -> json.addProperty("tier", -1));
        // The float ranges for weight and depth and the int range for hook size each have to
        // reject a min that is above the max.
        assertDecodeFails(json -> json.add("weight", JsonParser.parseString("{\"min\": 3.0, \"max\": 1.0}")));
        assertDecodeFails(json -> json.add("hook_size", JsonParser.parseString("{\"min\": 5, \"max\": 2}")));
        assertDecodeFails(json -> json.getAsJsonObject("habitat")
                .add("depth", JsonParser.parseString("{\"min\": 9.0, \"max\": 1.0}")));
    }

    private static void assertDecodeFails(java.util.function.Consumer<JsonObject> edit) {
        // The JSON is parsed again on each call, so one edit never carries over into the next
        // case.
        JsonObject json = JsonParser.parseString(SPECIES).getAsJsonObject();
        edit.accept(json);
        // A decode that succeeds anyway prints the edited JSON as the failure message.
        assertTrue(FishSpecies.CODEC.parse(json).error().isPresent(), () -> "decoded: " + json);
    }
}
