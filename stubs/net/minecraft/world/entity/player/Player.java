// Stand-in for Minecraft's Player: inventory, abilities, cooldowns, experience, stats, messages and the open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final FoodData foodData = new FoodData();
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    /** Every chat and action-bar message this player was shown, oldest first. */
    public final List<Component> messages = new ArrayList<>();
    /** The open menu, or null when none is open. */
    @Nullable public AbstractContainerMenu containerMenu;
    public int totalExperience;
    /** The operator level (0-4) hasPermissions compares against. */
    public int permissionLevel;
    private boolean spectator;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
        moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, 0);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_DAMAGE, 1);
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public FoodData getFoodData() { return foodData; }
    public boolean isCreative() { return abilities.instabuild; }
    @Override public boolean isSpectator() { return spectator; }
    public void setSpectator(boolean spectator) { this.spectator = spectator; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    @Override public Component getName() { return Component.literal(gameProfile.getName()); }
    @Override public String getScoreboardName() { return gameProfile.getName(); }

    // Hands come from the inventory: the selected hotbar slot and the offhand slot

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    // Messages, stats and experience

    public void displayClientMessage(Component message, boolean actionBar) {
        // Kept for inspection; Minecraft's Player itself does nothing here.
        messages.add(message);
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    public void awardStat(ResourceLocation customStat) { awardStat(Stats.CUSTOM.get(customStat)); }
    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }
    public void awardStat(Stat<?> stat, int amount) { stats.merge(stat, amount, Integer::sum); }

    public void giveExperiencePoints(int points) {
        // Only adds to the total; Minecraft also raises score, level and level progress.
        totalExperience += points;
    }

    // Dropping items

    /** Throws the stack from the player's eyes along the look direction; null on the client or for an empty stack. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        // includeThrowerName is ignored and the throw has no random spread, unlike Minecraft,
        // which records the thrower then.
        if (stack.isEmpty() || level().isClientSide) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        item.setDeltaMovement(getLookAngle().scale(0.3).add(0, 0.1, 0));
        level().addFreshEntity(item);
        return item;
    }

    // Menus: only the server player opens them

    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return OptionalInt.empty();
    }

    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    // The host's input on entities

    /** A melee hit with the attack damage attribute. */
    public void attack(Entity target) {
        // A flat hit without Minecraft's crits, knockback, sweeps or attack-strength scaling.
        target.hurt(damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    /** Using a hand on an entity: the entity answers first, then the held item on a living target. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        InteractionResult result = target.interact(this, hand);
        if (result.consumesAction()) return result;
        ItemStack stack = getItemInHand(hand);
        return !stack.isEmpty() && target instanceof LivingEntity living ? stack.interactLivingEntity(this, living, hand) : InteractionResult.PASS;
    }

    // Damage and ticking

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        return super.isInvulnerableTo(source) || abilities.invulnerable;
    }

    @Override
    public void tick() {
        // Sneaking gets the player off what it rides.
        if (!level().isClientSide && isShiftKeyDown() && isPassenger()) {
            stopRiding();
            setShiftKeyDown(false);
        }
        super.tick();
        cooldowns.tick();
    }

    /** The host's client moves the player (no physics here); the player picks up the items and orbs it touches. */
    @Override
    public void aiStep() {
        if (level().isClientSide || !isAlive() || spectator) return;
        for (Entity entity : level().getEntities(this, getBoundingBox().inflate(1, 0.5, 1), e -> !e.isRemoved())) {
            entity.playerTouch(this);
        }
    }
}
