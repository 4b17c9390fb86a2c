// Stand-in for Minecraft's Items: the vanilla items the mod names, registered as minecraft:<name>; plus their fuel values.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.food.FoodProperties;

public final class Items {
    private static final Map<Item, Integer> FUEL = new HashMap<>();

    public static final Item AIR = register("air", new Item.Properties());
    public static final Item AMETHYST_SHARD = register("amethyst_shard", new Item.Properties());
    public static final Item BAMBOO = fuel(register("bamboo", new Item.Properties()), 50);
    public static final Item BARREL = fuel(register("barrel", new Item.Properties()), 300);
    public static final Item BLAZE_ROD = fuel(register("blaze_rod", new Item.Properties()), 2400);
    public static final Item BONE = register("bone", new Item.Properties());
    public static final Item BONE_MEAL = register("bone_meal", new Item.Properties());
    public static final Item BOOK = register("book", new Item.Properties());
    public static final Item BREAD = register("bread", new Item.Properties().food(food(5, 0.6F)));
    public static final Item BUCKET = register("bucket", new Item.Properties().stacksTo(16));
    public static final Item CHAIN = register("chain", new Item.Properties());
    public static final Item CHARCOAL = fuel(register("charcoal", new Item.Properties()), 1600);
    public static final Item CHEST = fuel(register("chest", new Item.Properties()), 300);
    public static final Item CLOCK = register("clock", new Item.Properties());
    public static final Item COAL = fuel(register("coal", new Item.Properties()), 1600);
    public static final Item COAL_BLOCK = fuel(register("coal_block", new Item.Properties()), 16000);
    public static final Item COD = register("cod", new Item.Properties().food(food(2, 0.1F)));
    public static final Item COMPASS = register("compass", new Item.Properties());
    public static final Item COPPER_INGOT = register("copper_ingot", new Item.Properties());
    public static final Item CRAFTING_TABLE = fuel(register("crafting_table", new Item.Properties()), 300);
    public static final Item DRIED_KELP_BLOCK = fuel(register("dried_kelp_block", new Item.Properties()), 4001);
    public static final Item ECHO_SHARD = register("echo_shard", new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item FEATHER = register("feather", new Item.Properties());
    public static final Item FLINT = register("flint", new Item.Properties());
    public static final Item GLASS_BOTTLE = register("glass_bottle", new Item.Properties());
    public static final Item GLISTERING_MELON_SLICE = register("glistering_melon_slice", new Item.Properties());
    public static final Item GLOWSTONE = register("glowstone", new Item.Properties());
    public static final Item GLOW_BERRIES = register("glow_berries", new Item.Properties().food(food(2, 0.1F)));
    public static final Item GLOW_INK_SAC = register("glow_ink_sac", new Item.Properties());
    public static final Item HEART_OF_THE_SEA = register("heart_of_the_sea", new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item INK_SAC = register("ink_sac", new Item.Properties());
    public static final Item IRON_AXE = register("iron_axe", new Item.Properties().durability(250));
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    public static final Item IRON_NUGGET = register("iron_nugget", new Item.Properties());
    public static final Item KELP = register("kelp", new Item.Properties());
    public static final Item LAVA_BUCKET = fuel(register("lava_bucket", new Item.Properties().stacksTo(1).craftRemainder(BUCKET)), 20000);
    public static final Item LILY_PAD = register("lily_pad", new Item.Properties());
    public static final Item MOSS_BLOCK = register("moss_block", new Item.Properties());
    public static final Item NAUTILUS_SHELL = register("nautilus_shell", new Item.Properties().rarity(Rarity.UNCOMMON));
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties());
    public static final Item NETHERITE_SCRAP = register("netherite_scrap", new Item.Properties());
    public static final Item OAK_PLANKS = fuel(register("oak_planks", new Item.Properties()), 300);
    public static final Item PACKED_ICE = register("packed_ice", new Item.Properties());
    public static final Item PAPER = register("paper", new Item.Properties());
    public static final Item PISTON = register("piston", new Item.Properties());
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals", new Item.Properties());
    public static final Item PRISMARINE_SHARD = register("prismarine_shard", new Item.Properties());
    public static final Item RABBIT_FOOT = register("rabbit_foot", new Item.Properties());
    public static final Item RED_WOOL = fuel(register("red_wool", new Item.Properties()), 100);
    /**
     * Unlike Minecraft's rotten flesh, this food has no chance of giving a hunger effect when
     * eaten.
     */
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item.Properties().food(food(4, 0.1F)));
    public static final Item SEAGRASS = register("seagrass", new Item.Properties());
    public static final Item SLIME_BALL = register("slime_ball", new Item.Properties());
    public static final Item SMOKER = register("smoker", new Item.Properties());
    public static final Item STICK = fuel(register("stick", new Item.Properties()), 100);
    public static final Item STONE_BRICKS = register("stone_bricks", new Item.Properties());
    public static final Item STRING = register("string", new Item.Properties());
    public static final Item SUGAR = register("sugar", new Item.Properties());
    public static final Item WHEAT = register("wheat", new Item.Properties());
    public static final Item WHITE_WOOL = fuel(register("white_wool", new Item.Properties()), 100);

    private Items() {
    }

    /** Burn time in ticks of an item used as fuel, 0 if it is no fuel. */
    public static int burnTime(Item item) {
        return FUEL.getOrDefault(item, 0);
    }

    static {
        // What the c: tags the mod names hold (Tags), as the host ships it.
        for (String name : new String[] {"cooked_cod", "cooked_salmon", "diamond", "fishing_rod", "glass", "glass_pane",
                "glowstone_dust", "gold_ingot", "gold_nugget", "green_dye", "iron_block", "orange_dye", "pufferfish",
                "red_dye", "redstone", "salmon", "tinted_glass", "tropical_fish", "white_dye"}) {
            // These items are registered under minecraft:<name> but get no constant here, unlike
            // Minecraft's Items, which has a public field for each of them.
            register(name, new Item.Properties());
        }
    }

    /**
     * Every item is built as a plain Item, unlike Minecraft, which builds block items such as
     * barrels and chests, buckets and axes as their own Item subclasses, so behaviour those
     * subclasses add is absent here.
     */
    private static Item register(String name, Item.Properties properties) {
        Item item = new Item(properties);
        Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }

    private static Item fuel(Item item, int ticks) {
        FUEL.put(item, ticks);
        return item;
    }

    private static FoodProperties food(int nutrition, float saturationModifier) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier).build();
    }
}
