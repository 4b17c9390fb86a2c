package net.valreren.deepcatch.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.item.rod.DeepRodItem;

/**
 * Where the tip of a player's cast rod is in the world, for the fishing line to start from.
 */
public final class RodTip {

    private RodTip() {
    }

    public static Vec3 position(Player player, float partialTick, EntityRenderDispatcher dispatcher) {
        // Main hand wins, as for the rod's cast model: the off-hand rod counts only when the main
        // hand holds no rod.
        InteractionHand hand = player.getMainHandItem().getItem() instanceof DeepRodItem
                ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        // Main arm plus hand decides the side: the off hand is on the opposite arm, so a
        // left-handed player's main-hand rod is on the left.
        HumanoidArm arm = hand == InteractionHand.MAIN_HAND ? player.getMainArm() : player.getMainArm().getOpposite();
        // The sign is +1 for the right arm and -1 for the left, and it mirrors the sideways
        // offsets below.
        float side = arm == HumanoidArm.RIGHT ? 1f : -1f;

        // Only the local player in a first-person camera uses the screen position; other players,
        // and the local one in third person, use the body placement.
        if (player == Minecraft.getInstance().player && dispatcher.options.getCameraType().isFirstPerson()) {
            // First person: from the camera, forward and to the hand's side, a little below the eye
            // line, where the held rod's tip shows on screen.
            float yaw = Mth.lerp(partialTick, player.yRotO, player.getYRot());
            // Rotations are interpolated between ticks, so the line does not jitter at high frame
            // rates.
            float pitch = Mth.lerp(partialTick, player.xRotO, player.getXRot());
            Vec3 forward = Vec3.directionFromRotation(pitch, yaw);
            // Built with zero pitch, so "right" stays level when the head tilts. At yaw 0 (facing
            // +z) it is -x, the player's right.
            Vec3 right = Vec3.directionFromRotation(0f, yaw + 90f);
            // The cross product of right and forward gives the camera's up, which tilts with the
            // pitch.
            Vec3 up = right.cross(forward);
            return player.getEyePosition(partialTick)
                    .add(forward.scale(0.8))
                    .add(right.scale(0.4 * side))
                    .add(up.scale(-0.1));
        }

        // Third person: from the feet, the arm's offset (side, height, reach) turned by the body
        // yaw; crouching lowers the eye height and with it the tip.
        float body = Mth.lerp(partialTick, player.yBodyRotO, player.yBodyRot);
        // At body yaw 0 with the right arm, the offset is (-0.35, eye height - 0.15, 0.8); for a
        // standing eye height of 1.62 that is 1.47 up. It is then turned with the body.
        Vec3 armOffset = new Vec3(-0.35 * side, player.getEyeHeight() - 0.15, 0.8).yRot(-body * Mth.DEG_TO_RAD);
        return player.getPosition(partialTick).add(armOffset);
    }
}
