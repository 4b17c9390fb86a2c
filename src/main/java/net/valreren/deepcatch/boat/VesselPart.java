/*
 * A collision box belonging to a fishing vessel, sized once from the width and height it is built
 * with. Damage, interaction and pick-block requests go straight to the parent, so hitting or
 * clicking any part acts on the whole vessel, and the part itself keeps no saved state.
 */
package net.valreren.deepcatch.boat;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.entity.PartEntity;

/**
 * One collision part of a {@link FishingVesselEntity}.
 *
 * <p>Interactions, damage and pick results are forwarded to the parent
 * vessel. Parts are never saved.</p>
 */
public class VesselPart extends PartEntity<FishingVesselEntity> {

    private final EntityDimensions size;
    /** Index of this part within its vessel. */
    private final int index;

    public VesselPart(FishingVesselEntity parent, int index, float width, float height) {
        super(parent);
        this.index = index;
        this.size = EntityDimensions.scalable(width, height);
        // Runs after size is assigned, so the bounding box comes from getDimensions returning this
        // part's size.
        this.refreshDimensions();
    }

    public int index() { return index; }

    /**
     * The part has no synced or saved data of its own.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}

    /**
     * Once the parent is removed, its parts can no longer be targeted.
     */
    @Override public boolean isPickable() { return !getParent().isRemoved(); }
    @Override public boolean canBeCollidedWith() { return true; }
    @Override public boolean isPushable() { return false; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The part's own invulnerability is checked first; the parent's hurt result decides
        // whether the hit lands.
        return !isInvulnerableTo(source) && getParent().hurt(source, amount);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return getParent().interact(player, hand);
    }

    @Override
    @Nullable
    public ItemStack getPickResult() {
        return getParent().getPickResult();
    }

    @Override
    public boolean is(Entity entity) {
        // Matching the parent too means a check against the vessel also accepts any of its parts.
        return this == entity || getParent() == entity;
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return size;
    }

    @Override
    public boolean shouldBeSaved() { return false; }
}
