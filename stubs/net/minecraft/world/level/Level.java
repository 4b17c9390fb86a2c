// Stand-in for Minecraft's Level: a view of the shared world store (blocks, block entities, entities, time, weather).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft, where the client and server levels each hold their own world copy kept in step
 * by packets, every Level here works on one LevelStore map of blocks, block entities and entities,
 * so a client view reads the server's world directly.
 */
public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final LevelStore store;

    protected Level(LevelStore store, boolean isClientSide) { this.store = store; this.isClientSide = isClientSide; }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    /** The shared world store; a client view is built over the server level's store. */
    public LevelStore store() { return store; }
    public ResourceKey<Level> dimension() { return store.dimension; }
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    @Nullable
    public MinecraftServer getServer() { return null; }
    public RegistryAccess registryAccess() { return store.registryAccess; }
    public RecipeManager getRecipeManager() { return store.server.getRecipeManager(); }

    // ---- blocks ----
    public int getMinBuildHeight() { return -64; }
    /**
     * The build range is fixed at -64 up to 320 here, whatever the dimension; Minecraft reads both
     * bounds from the dimension type.
     */
    public int getMaxBuildHeight() { return 320; }
    public int getHeight() { return getMaxBuildHeight() - getMinBuildHeight(); }
    public int getSeaLevel() { return store.seaLevel; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < getMinBuildHeight() || pos.getY() >= getMaxBuildHeight(); }
    /**
     * Only the build height is checked; Minecraft also asks whether the chunk holding pos is
     * loaded.
     */
    public boolean isLoaded(BlockPos pos) { return !isOutsideBuildHeight(pos); }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // Positions never set, including those outside the build range, read as plain air;
        // Minecraft gives void air outside the range.
        BlockState state = store.blocks.get(pos.asLong());
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }
    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }
    public boolean isWaterAt(BlockPos pos) { return getFluidState(pos).is(FluidTags.WATER); }

    /**
     * Stores the state; the old block is told it was removed and the new one placed; block entities follow.
     * A client view never writes the shared world (the server's change is what it will see): it returns false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // The flags are ignored: no neighbour shape updates, neighbour notifications, light
        // updates or client sync run here, unlike Minecraft, which does these according to the
        // flag bits.
        if (isClientSide || isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) store.blocks.remove(pos.asLong());
        else store.blocks.put(pos.asLong(), state);
        old.onRemove(this, pos, state, false);
        if (!state.hasBlockEntity()) removeBlockEntity(pos);
        state.onPlace(this, pos, old, false);
        if (state.hasBlockEntity() && getBlockState(pos) == state) {
            BlockEntity be = store.blockEntities.get(pos.asLong());
            if (be == null || be.isRemoved()) {
                be = ((EntityBlock) state.getBlock()).newBlockEntity(pos, state);
                if (be != null) setBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        return true;
    }
    /**
     * recursionLeft is ignored, as neighbour updates never run here.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) { return setBlock(pos, state, flags); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /** Replaces the block by its fluid (or air), its drops first (the loot table, then the loot modifiers) if asked. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock) { return destroyBlock(pos, dropBlock, null); }
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, @Nullable Entity entity) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        if (dropBlock) Block.dropResources(state, this, pos, getBlockEntity(pos), entity, ItemStack.EMPTY);
        boolean changed = setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL);
        if (changed) gameEvent(entity, GameEvent.BLOCK_DESTROY, pos);
        return changed;
    }
    /** Clients here share the server's world, so nothing needs sending. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** True when no fluid or occluding block lies at or above pos. */
    public boolean canSeeSky(BlockPos pos) {
        for (int y = Math.max(pos.getY(), getMinBuildHeight()); y < getMaxBuildHeight(); y++) {
            BlockState s = store.blocks.get(new BlockPos(pos.getX(), y, pos.getZ()).asLong());
            if (s != null && (s.getBlock().properties().canOcclude() || !s.getFluidState().isEmpty())) return false;
        }
        return true;
    }
    /** Height of the floor an entity would stand on at pos, relative to pos. */
    public double getBlockFloorHeight(BlockPos pos) {
        VoxelShape shape = getBlockState(pos).getCollisionShape(this, pos);
        if (!shape.isEmpty()) return shape.max(Direction.Axis.Y);
        BlockPos below = pos.below();
        VoxelShape under = getBlockState(below).getCollisionShape(this, below);
        double top = under.isEmpty() ? 0 : under.max(Direction.Axis.Y);
        return top >= 1 ? top - 1 : Double.NEGATIVE_INFINITY;
    }

    // ---- block entities ----
    @Override
    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        BlockEntity be = store.blockEntities.get(pos.asLong());
        return be == null || be.isRemoved() ? null : be;
    }
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        if (!getBlockState(pos).hasBlockEntity()) return;
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = store.blockEntities.put(pos.asLong(), be);
        if (old != null && old != be) old.setRemoved();
    }
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = store.blockEntities.remove(pos.asLong());
        if (be != null) be.setRemoved();
    }
    /** Runs each block entity's ticker (asked from its block, for this side). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tickBlockEntities() {
        for (BlockEntity be : new ArrayList<>(store.blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = getBlockState(be.getBlockPos());
            if (!(state.getBlock() instanceof EntityBlock block) || !be.getType().isValid(state)) continue;
            BlockEntityTicker ticker = block.getTicker(this, state, be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    // ---- entities ----
    /** Adds the entity to the world; a client view adds nothing (entities come from the server). */
    public boolean addFreshEntity(Entity entity) {
        if (isClientSide || entity.isRemoved() || store.entitiesByUuid.containsKey(entity.getUUID())) return false;
        store.entities.put(entity.getId(), entity);
        store.entitiesByUuid.put(entity.getUUID(), entity);
        entity.onAddedToLevel();
        return true;
    }
    @Nullable
    public Entity getEntity(int id) {
        Entity e = store.entities.get(id);
        return e == null || e.isRemoved() ? null : e;
    }
    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : store.entities.values()) {
            if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }
    public List<Entity> getEntities(@Nullable Entity except, AABB box) { return getEntities(except, box, e -> true); }
    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : store.entities.values()) {
            T t = test.tryCast(e);
            if (t != null && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(t)) out.add(t);
        }
        return out;
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return getEntities(EntityTypeTest.forClass(type), box, filter);
    }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    /** No block collision shape nor collidable entity overlaps the box. */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // World border collisions are not checked here, unlike Minecraft's noCollision.
        int x0 = (int) Math.floor(box.minX), x1 = (int) Math.floor(box.maxX);
        int y0 = (int) Math.floor(box.minY) - 1, y1 = (int) Math.floor(box.maxY);
        int z0 = (int) Math.floor(box.minZ), z1 = (int) Math.floor(box.maxZ);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = store.blocks.get(p.asLong());
            if (s == null) continue;
            for (AABB b : s.getCollisionShape(this, p).toAabbs()) if (b.move(p).intersects(box)) return false;
        }
        for (Entity e : store.entities.values()) {
            if (e != entity && !e.isRemoved() && e.canBeCollidedWith() && e.getBoundingBox().intersects(box)
                    && (entity == null || !entity.isPassengerOfSameVehicle(e))) return false;
        }
        return true;
    }
    public boolean noCollision(AABB box) { return noCollision(null, box); }
    public void broadcastEntityEvent(Entity entity, byte event) {}

    // ---- players ----
    public List<? extends Player> players() { return store.players; }
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean excludeCreative) {
        return getNearestPlayer(x, y, z, distance, p -> !p.isSpectator() && !(excludeCreative && p instanceof Player pl && pl.isCreative()));
    }
    @Nullable
    public Player getNearestPlayer(double x, double y, double z, double distance, @Nullable Predicate<Entity> filter) {
        Player best = null;
        double bestD = Double.MAX_VALUE;
        for (Player p : players()) {
            if (filter != null && !filter.test(p)) continue;
            double d = p.distanceToSqr(x, y, z);
            if ((distance < 0 || d < distance * distance) && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }
    @Nullable
    public Player getNearestPlayer(Entity entity, double distance) {
        return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
    }

    // ---- time, weather, biome ----
    public long getGameTime() { return store.gameTime; }
    public long getDayTime() { return store.dayTime; }
    public int getMoonPhase() { return (int) (Math.floorMod(getDayTime() / 24000L, 8L)); }
    public boolean isRaining() { return store.raining; }
    /**
     * Rain and thunder are plain flags here, so both switch at once; Minecraft fades rain and
     * thunder levels in and out and compares them with thresholds.
     */
    public boolean isThundering() { return store.raining && store.thundering; }
    public Holder<Biome> getBiome(BlockPos pos) {
        // Biomes are kept per exact block position, falling back to one default; Minecraft stores
        // them per 4×4×4 block cell in each chunk section.
        Holder<Biome> b = store.biomes.get(pos.asLong());
        return b != null ? b : store.defaultBiome;
    }

    // ---- ray casts ----
    /** Walks the cells along the ray (grid traversal) and returns the first block or fluid hit, or a miss at the end. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double[] o = {from.x, from.y, from.z}, d = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] cell = new int[3], step = new int[3];
        double[] tMax = new double[3], tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            cell[i] = (int) Math.floor(o[i]);
            step[i] = d[i] > 0 ? 1 : d[i] < 0 ? -1 : 0;
            tDelta[i] = step[i] == 0 ? Double.MAX_VALUE : 1 / Math.abs(d[i]);
            tMax[i] = step[i] == 0 ? Double.MAX_VALUE
                    : (step[i] > 0 ? cell[i] + 1 - o[i] : o[i] - cell[i]) * tDelta[i];
        }
        // At most 4096 cells are walked; a longer ray stops there and returns a miss at its end,
        // where Minecraft's traversal keeps going to the end point.
        for (int guard = 0; guard < 4096; guard++) {
            BlockHitResult hit = clipCell(ctx, new BlockPos(cell[0], cell[1], cell[2]), from, to);
            if (hit != null) return hit;
            int a = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            if (tMax[a] > 1) break;
            cell[a] += step[a];
            tMax[a] += tDelta[a];
        }
        Vec3 back = from.subtract(to);
        return BlockHitResult.miss(to, Direction.getNearest(back.x, back.y, back.z), BlockPos.containing(to));
    }
    @Nullable
    private BlockHitResult clipCell(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = getBlockState(pos);
        BlockHitResult block = ctx.getBlockShape(state, this, pos).clip(from, to, pos);
        FluidState fluid = state.getFluidState();
        BlockHitResult liquid = null;
        if (ctx.canPick(fluid)) {
            AABB box = new AABB(0, 0, 0, 1, fluid.getHeight(this, pos), 1);
            liquid = net.minecraft.world.phys.shapes.Shapes.create(box).clip(from, to, pos);
        }
        if (block == null) return liquid;
        if (liquid == null) return block;
        return liquid.getLocation().distanceToSqr(from) < block.getLocation().distanceToSqr(from) ? liquid : block;
    }

    // ---- what the host draws, plays or listens to: nothing here ----
    public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {}
    public void playSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source,
                          float volume, float pitch) {}
    public void playSound(@Nullable Player except, Entity entity, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
                               boolean distanceDelay) {}
    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {}
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, BlockPos pos) {}
    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos) {}
    public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {}
}
