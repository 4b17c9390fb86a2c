// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, registered under minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    private Blocks() {}

    public static final Block AIR = register("air", new AirBlock(Properties.of().air().replaceable().noCollission()));
    public static final Block GRASS_BLOCK = solid("grass_block", MapColor.GRASS, 0.6f, SoundType.GRASS);
    public static final Block DIRT = solid("dirt", MapColor.DIRT, 0.5f, SoundType.GRASS);
    public static final Block COARSE_DIRT = solid("coarse_dirt", MapColor.DIRT, 0.5f, SoundType.GRASS);
    public static final Block ROOTED_DIRT = solid("rooted_dirt", MapColor.DIRT, 0.5f, SoundType.GRASS);
    public static final Block PODZOL = solid("podzol", MapColor.DIRT, 0.5f, SoundType.GRASS);
    public static final Block MUD = solid("mud", MapColor.DIRT, 0.5f, SoundType.GRASS);
    public static final Block MYCELIUM = solid("mycelium", MapColor.GRASS, 0.6f, SoundType.GRASS);
    public static final Block FARMLAND = solid("farmland", MapColor.DIRT, 0.6f, SoundType.GRASS);
    public static final Block MOSS_BLOCK = solid("moss_block", MapColor.PLANT, 0.1f, SoundType.GRASS);
    /**
     * Sand is a plain block here, so it does not fall when unsupported, unlike Minecraft's sand.
     */
    public static final Block SAND = solid("sand", MapColor.SAND, 0.5f, SoundType.SAND);
    public static final Block LIGHT_BLUE_STAINED_GLASS = register("light_blue_stained_glass",
            new Block(Properties.of().strength(0.3f).sound(SoundType.GLASS).noOcclusion()));
    public static final Block SHORT_GRASS = plant("short_grass", false);
    public static final Block TALL_GRASS = plant("tall_grass", false);
    public static final Block FERN = plant("fern", false);
    public static final Block LARGE_FERN = plant("large_fern", false);
    public static final Block SEAGRASS = plant("seagrass", true);
    public static final Block TALL_SEAGRASS = plant("tall_seagrass", true);
    public static final Block KELP = plant("kelp", true);
    public static final Block KELP_PLANT = plant("kelp_plant", true);
    /**
     * Water has a single state here with no level property, so every water block is a source,
     * unlike Minecraft's water, whose level values give flowing states.
     */
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER,
            Properties.of().mapColor(MapColor.WATER).replaceable().noCollission().strength(100f)));

    private static Block solid(String name, MapColor color, float strength, SoundType sound) {
        return register(name, new Block(Properties.of().mapColor(color).strength(strength).sound(sound)));
    }
    /**
     * These plants carry no state properties here, so each has one state. Minecraft's tall grass,
     * large fern and tall seagrass have a half property, and kelp has an age property.
     */
    private static Block plant(String name, boolean underwater) {
        Properties p = Properties.of().mapColor(MapColor.PLANT).noCollission().instabreak().sound(SoundType.GRASS);
        if (!underwater) return register(name, new Block(p.replaceable()));
        return register(name, new Block(p) {
            @Override protected FluidState getFluidState(BlockState state) { return Fluids.WATER.getSource(false); }
        });
    }
    private static <B extends Block> B register(String name, B block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    /** The empty block: no shape. */
    static final class AirBlock extends Block {
        AirBlock(Properties p) { super(p); }
        @Override protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState s, net.minecraft.world.level.BlockGetter l,
                net.minecraft.core.BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext c) {
            return net.minecraft.world.phys.shapes.Shapes.empty();
        }
        @Override protected RenderShape getRenderShape(BlockState state) { return RenderShape.INVISIBLE; }
    }
}
