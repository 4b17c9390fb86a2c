// Stand-in for Minecraft's Criterion: an advancement condition (a trigger id and its conditions).
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

/**
 * The trigger is an id here; the game's holds the trigger object.
 */
public record Criterion<T extends CriterionTriggerInstance>(ResourceLocation trigger, T triggerInstance) {
}
