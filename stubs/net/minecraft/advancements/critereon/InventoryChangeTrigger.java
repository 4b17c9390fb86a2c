// Stand-in for Minecraft's InventoryChangeTrigger: the "has these items" advancement trigger recipes unlock by.
package net.minecraft.advancements.critereon;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.CriterionTriggerInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

import java.util.Arrays;
import java.util.List;

public final class InventoryChangeTrigger {
    public static final ResourceLocation ID = ResourceLocation.withDefaultNamespace("inventory_changed");

    private InventoryChangeTrigger() {
    }

    /**
     * Holds only the items, while Minecraft's instance also has player and slot conditions.
     */
    public record TriggerInstance(List<ItemPredicate> items) implements CriterionTriggerInstance {

        public static Criterion<TriggerInstance> hasItems(ItemPredicate... items) {
            return new Criterion<>(ID, new TriggerInstance(List.of(items)));
        }

        public static Criterion<TriggerInstance> hasItems(ItemLike... items) {
            return hasItems(Arrays.stream(items).map(i -> ItemPredicate.Builder.item().of(i).build()).toArray(ItemPredicate[]::new));
        }
    }
}
