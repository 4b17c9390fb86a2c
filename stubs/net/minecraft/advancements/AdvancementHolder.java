// Stand-in for Minecraft's AdvancementHolder: an advancement by id (here just its criteria).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

import java.util.Map;

/**
 * Holds the criteria directly, unlike the game's, which holds an Advancement.
 */
public record AdvancementHolder(ResourceLocation id, Map<String, Criterion<?>> criteria) {
}
