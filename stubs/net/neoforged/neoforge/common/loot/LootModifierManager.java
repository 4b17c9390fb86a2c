// Stand-in for NeoForge's LootModifierManager: loads the global loot modifiers listed in data/*/loot_modifiers/global_loot_modifiers.json and applies them to rolled loot.
package net.neoforged.neoforge.common.loot;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.resources.ClasspathResources;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public final class LootModifierManager {
    private static List<IGlobalLootModifier> modifiers = List.of();

    private LootModifierManager() {
    }

    /** Reads the listed modifiers (each data/<ns>/loot_modifiers/<path>.json) through IGlobalLootModifier.DIRECT_CODEC. */
    public static void load() {
        Map<String, JsonElement> files = ClasspathResources.listJson("data");
        Set<ResourceLocation> ids = new LinkedHashSet<>();
        files.forEach((path, json) -> {
            // Any namespace's list counts here; NeoForge reads only the neoforge namespace's list.
            if (!path.endsWith("/loot_modifiers/global_loot_modifiers.json")) return;
            JsonObject list = json.getAsJsonObject();
            if (list.has("replace") && list.get("replace").getAsBoolean()) ids.clear();
            list.getAsJsonArray("entries").forEach(entry -> ids.add(ResourceLocation.parse(entry.getAsString())));
        });
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (ResourceLocation id : ids) {
            JsonElement json = files.get("data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json");
            // A missing or undecodable modifier throws here; NeoForge logs it and loads the rest.
            if (json == null) throw new IllegalStateException("Missing loot modifier " + id);
            loaded.add(IGlobalLootModifier.DIRECT_CODEC.parse(json).mapError(e -> id + ": " + e).getOrThrow());
        }
        modifiers = List.copyOf(loaded);
    }

    /** What a loot roll ends with: the generated loot passed through every loaded modifier in order. */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers) loot = modifier.apply(loot, context);
        return loot;
    }
}
