/*
 * Places a FishingVesselEntity of the item's VesselClass onto water. use ray-traces through fluids
 * to the block under the crosshair and checks for water and the boats config switch. Only on the
 * server does it create the entity, place it ahead of the hit point at the water surface minus the
 * class's draft, and check for room. It then restores saved state from the VESSEL_CARGO component
 * or starts a fresh vessel, spawns it and uses up one item. The tooltip combines the class's fixed
 * stats with the health, fuel and cargo count read from that same component.
 */
package net.valreren.deepcatch.item.vessel;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.boat.FishingVesselEntity;
import net.valreren.deepcatch.boat.VesselClass;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModEntities;

/** Plaats-gereedschap voor vissersboten: rechtsklik een watervlak om een {@link FishingVesselEntity} te
 *  spawnen. Staat, brandstof en lading komen uit het VESSEL_CARGO-component van het item. */
public class VesselItem extends Item {

    /**
     * Selects the entity type through ModEntities.vessel and supplies every stat the tooltip
     * shows.
     */
    private final VesselClass vesselClass;

    public VesselItem(VesselClass vesselClass, Properties props) {
        super(props);
        this.vesselClass = vesselClass;
    }

    public VesselClass vesselClass() {
        return vesselClass;
    }

    /**
     * ClipContext.Fluid.ANY makes the ray stop at the water surface rather than passing through to
     * the bed. A miss returns pass, so the click is not claimed.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        HitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.ANY);
        if (hit.getType() != HitResult.Type.BLOCK) return InteractionResultHolder.pass(stack);
        BlockPos pos = ((BlockHitResult) hit).getBlockPos();
        FluidState fluid = level.getFluidState(pos);
        // The message is sent only on the server so it appears once, while both sides return fail.
        if (!fluid.is(FluidTags.WATER)) {
            if (!level.isClientSide)
                player.displayClientMessage(Component.translatable("message.deepcatch.vessel.needs_water"), true);
            return InteractionResultHolder.fail(stack);
        }
        // The config is checked after the water test, so a dry-land click reports the water
        // message even when boats are disabled.
        if (!DeepCatchConfig.boats()) {
            if (!level.isClientSide)
                player.displayClientMessage(Component.translatable("message.deepcatch.vessel.disabled"), true);
            return InteractionResultHolder.fail(stack);
        }
        // The client ends here with success. Creation, placement and item use happen only on the
        // server.
        if (level.isClientSide) return InteractionResultHolder.success(stack);

        ServerLevel serverLevel = (ServerLevel) level;
        FishingVesselEntity vessel = ModEntities.vessel(vesselClass).get().create(serverLevel);
        // If create returns null, the method fails without consuming the item.
        if (vessel == null) return InteractionResultHolder.fail(stack);
        // boot in kijkrichting ongeveer een halve romplengte voorbij het raakpunt plaatsen
        float yaw = player.getYRot();
        // A pitch of 0 gives a horizontal unit vector along the player's facing, so the offset
        // never moves the boat up or down.
        var fwd = Vec3.directionFromRotation(0f, yaw);
        // The surface is the block's Y plus the fluid height. For example, a height of 0.9 at y=62
        // gives 62.9.
        double surface = pos.getY() + fluid.getHeight(level, pos);
        // This is half the hull length minus half a block, clamped at zero. A length of 6 gives
        // 2.5, and a length of 1 or less gives 0, so the boat is never pushed behind the hit
        // point.
        double half = Math.max(0.0, vesselClass.length() * 0.5 - 0.5);
        var vec = hit.getLocation();
        // Sinking the entity by the draft leaves that much hull below the surface. For example, a
        // draft of 0.4 on a surface at 62.9 puts it at y=62.5.
        vessel.moveTo(vec.x + fwd.x * half, surface - vesselClass.draft(), vec.z + fwd.z * half, yaw, 0f);
        // The room check runs before any cargo is loaded or the item is consumed, so a blocked
        // placement leaves the stack untouched.
        if (!vessel.hasRoomAt(vessel.position())) {
            player.displayClientMessage(Component.translatable("message.deepcatch.vessel.no_room"), true);
            return InteractionResultHolder.fail(stack);
        }
        // copyTag hands the entity a copy, so loading cannot change the stack's stored data.
        // Without a component, prepareNew sets up a brand-new vessel instead.
        CustomData saved = stack.get(ModDataComponents.VESSEL_CARGO.get());
        if (saved != null) vessel.loadCargo(saved.copyTag(), serverLevel.registryAccess());
        else vessel.prepareNew();
        vessel.setOwner(player);
        // Only an explicitly set name is passed on, not the item's default name.
        if (stack.has(DataComponents.CUSTOM_NAME)) vessel.setCustomName(stack.getHoverName());
        serverLevel.addFreshEntity(vessel);
        serverLevel.gameEvent(player, GameEvent.ENTITY_PLACE, hit.getLocation());
        stack.consume(1, player);
        player.awardStat(Stats.ITEM_USED.get(this));
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide());
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext ctx, List<Component> tooltip, TooltipFlag flag) {
        // maxSpeed is multiplied by 20 and then by 3.6, so 0.25 gives 18.
        tooltip.add(Component.translatable("tooltip.deepcatch.vessel.speed",
                        String.format(Locale.ROOT, "%.0f", vesselClass.maxSpeed() * 20 * 3.6f))
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.deepcatch.vessel.hold",
                        vesselClass.storage(), vesselClass.seats().size(), vesselClass.modules())
                .withStyle(ChatFormatting.GRAY));
        if (vesselClass.rowed()) {
            tooltip.add(Component.translatable("tooltip.deepcatch.vessel.rowed")
                    .withStyle(ChatFormatting.DARK_GRAY));
        } else {
            tooltip.add(Component.translatable("tooltip.deepcatch.vessel.engine",
                            vesselClass.engineTier(), vesselClass.fuel())
                    .withStyle(ChatFormatting.GRAY));
        }
        // Builds a comma-separated list in which only the first name has no prefix, so two nets
        // read "A, B". copy() is needed because append works on a mutable component.
        if (!vesselClass.nets().isEmpty()) {
            Component nets = Component.empty();
            for (int i = 0; i < vesselClass.nets().size(); i++) {
                var n = vesselClass.nets().get(i);
                nets = nets.copy().append(i == 0 ? Component.empty() : Component.literal(", "))
                        .append(n.displayName());
            }
            tooltip.add(Component.translatable("tooltip.deepcatch.vessel.nets", nets)
                    .withStyle(ChatFormatting.DARK_AQUA));
        }
        CustomData saved = stack.get(ModDataComponents.VESSEL_CARGO.get());
        if (saved != null) {
            CompoundTag tag = saved.copyTag();
            // A missing key reads as 0, so a tag without health or fuel shows 0.
            int health = tag.getInt("Health");
            int fuel = tag.getInt("Fuel");
            tooltip.add(Component.translatable("tooltip.deepcatch.vessel.condition",
                    health, vesselClass.health()).withStyle(ChatFormatting.BLUE));
            // The fuel line is skipped for rowed classes, in the same way the engine line above
            // is.
            if (!vesselClass.rowed())
                tooltip.add(Component.translatable("tooltip.deepcatch.vessel.fuel", fuel)
                        .withStyle(ChatFormatting.BLUE));
            // The cargo line appears only when at least one item is counted in the saved tag.
            int cargoItems = FishingVesselEntity.countCargoItems(tag);
            if (cargoItems > 0)
                tooltip.add(Component.translatable("tooltip.deepcatch.vessel.cargo", cargoItems)
                        .withStyle(ChatFormatting.BLUE));
        }
    }
}
