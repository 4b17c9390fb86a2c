/*
 * Answers four repair questions for item stacks: whether a stack can be repaired, whether it is a
 * repair material, whether it needs repair, and how many points one material restores. Fish nets
 * keep their condition in the NET_STATE data component rather than in item damage, so the methods
 * that judge condition check for nets first; every other item goes by its damage value. A return
 * of 0 from repairAmount means the material does not suit the tool.
 */
package net.valreren.deepcatch.util;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valreren.deepcatch.item.FishNetItem;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.item.tackle.TackleItem;
import net.valreren.deepcatch.item.vessel.BoatNetItem;
import net.valreren.deepcatch.net.NetState;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModItems;

/**
 * Shared repair rules: which items can be repaired, which items count as
 * repair materials, and how much durability each material restores.
 */
public final class RepairRules {
    private RepairRules() {
    }

    public static boolean repairable(ItemStack stack) {
        // Because && binds tighter than ||, only tackle must be damageable; rods, fish nets and
        // boat nets are always repairable.
        return stack.getItem() instanceof DeepRodItem
                || stack.getItem() instanceof FishNetItem
                || stack.getItem() instanceof BoatNetItem
                || stack.getItem() instanceof TackleItem && stack.isDamageableItem();
    }

    public static boolean isMaterial(ItemStack stack) {
        return stack.is(Items.STRING) || stack.is(Items.STICK)
                || stack.is(ModItems.CARBON_FIBER.get())
                || stack.is(ModItems.MARINE_ALLOY.get())
                || stack.is(ModItems.FISH_OIL.get())
                || stack.is(ModItems.NET_MESH.get())
                || stack.is(ModItems.REINFORCED_NET_MESH.get());
    }

    public static boolean needsRepair(ItemStack stack) {
        if (stack.getItem() instanceof FishNetItem) {
            NetState state = stack.getOrDefault(ModDataComponents.NET_STATE.get(), NetState.NEW);
            // A stack with no NET_STATE is read as NetState.NEW. A net stays in need of repair
            // while it has any wear or is not yet reinforced, so an unworn net still qualifies.
            return state.wear() > 0 || !state.reinforced();
        }
        return stack.isDamageableItem() && stack.getDamageValue() > 0;
    }

    public static int repairAmount(ItemStack tool, ItemStack material) {
        if (tool.getItem() instanceof FishNetItem) {
            // Net values are fixed amounts, not fractions of max damage; plain mesh only mends wear.
            if (material.is(ModItems.NET_MESH.get())) {
                return tool.getOrDefault(ModDataComponents.NET_STATE.get(), NetState.NEW).wear() > 0 ? 120 : 0;
            }
            return material.is(ModItems.REINFORCED_NET_MESH.get()) ? 200 : 0;
        }
        int max = tool.getMaxDamage();
        if (tool.getItem() instanceof DeepRodItem rod) {
            int tier = rod.stats().tier();
            // Tier 0 or 1 takes string or stick, tier 2 only carbon fiber, tier 3 marine alloy or
            // carbon fiber, and tier 4 or higher only marine alloy. A fitting material restores a
            // quarter of max damage, for example 62 for a maximum of 250, and never less than 1.
            boolean fits = tier <= 1
                    ? material.is(Items.STRING) || material.is(Items.STICK)
                    : tier == 2
                    ? material.is(ModItems.CARBON_FIBER.get())
                    : material.is(ModItems.MARINE_ALLOY.get())
                    || material.is(ModItems.CARBON_FIBER.get()) && tier == 3;
            return fits ? Math.max(1, max / 4) : 0;
        }
        if (tool.getItem() instanceof BoatNetItem) {
            // Plain mesh restores an eighth and reinforced mesh a quarter, so a maximum of 400
            // gives 50 or 100.
            if (material.is(ModItems.NET_MESH.get())) return Math.max(1, max / 8);
            return material.is(ModItems.REINFORCED_NET_MESH.get()) ? Math.max(1, max / 4) : 0;
        }
        if (tool.getItem() instanceof TackleItem) {
            // String or fish oil restores a third of max damage, at least 1.
            return material.is(Items.STRING) || material.is(ModItems.FISH_OIL.get())
                    ? Math.max(1, max / 3) : 0;
        }
        return 0;
    }
}
