/*
 * Animates fish entities by keeping one baked part tree per shape, switching to the tree that
 * matches the entity's shape each frame, moving whichever parts that tree has, and drawing it with
 * a per-variant colour multiplier. prepareMobModel must run before setupAnim and renderToBuffer
 * for the same entity, because it sets the shared current rig and tint that the other two read.
 * Rig looks up its named parts once and stores null for those a shape lacks, so animate simply
 * skips them. Swimming is a sine wave whose speed and amplitude depend on mode, water contact and
 * velocity, lagging in phase from tail toward body.
 */
package net.valreren.deepcatch.client.render.fish;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;
import net.valreren.deepcatch.api.fish.FishShape;
import net.valreren.deepcatch.api.fish.FishVariant;
import net.valreren.deepcatch.entity.fish.FishEntity;

/**
 * 魚の姿勢アニメーション。
 *
 * <p>形状ごとにパーツ一式を用意し、個体の形状に合う方を選んで動かす（尾・体節・ひれ・
 * 触腕の無い形状は無いものとして扱う）。色味はバリアントのティントを掛ける。</p>
 */
public class FishModel extends EntityModel<FishEntity> {

    /** 1形状ぶんのパーツ群。存在しないパーツは null。 */
    private static final class Rig {
        /**
         * Top of the tree; renderToBuffer draws the whole rig through it.
         */
        final ModelPart root;
        /**
         * Snapshot of every part in the tree, root included, so animate can reset each one before
         * adding new offsets.
         */
        final List<ModelPart> all;
        @Nullable final ModelPart body;
        @Nullable final ModelPart tail;
        @Nullable final ModelPart rear;
        @Nullable final ModelPart mid;
        @Nullable final ModelPart peduncle;
        @Nullable final ModelPart finLeft;
        @Nullable final ModelPart finRight;
        /**
         * Filled in index order from tentacle0 upward, skipping missing names, so a list index
         * need not equal the number in the part name.
         */
        final List<ModelPart> tentacles = new ArrayList<>();

        Rig(ModelPart root) {
            this.root = root;
            this.all = root.getAllParts().toList();
            this.body = find(root, "body");
            this.tail = find(root, "tail");
            this.rear = find(root, "rear");
            this.mid = find(root, "mid");
            this.peduncle = find(root, "peduncle");
            this.finLeft = find(root, "fin_left");
            this.finRight = find(root, "fin_right");
            // Only tentacle0 through tentacle7 are looked up; parts with higher numbers are never
            // animated.
            for (int i = 0; i < 8; i++) {
                ModelPart tentacle = find(root, "tentacle" + i);
                if (tentacle != null) {
                    tentacles.add(tentacle);
                }
            }
        }

        /**
         * Depth-first search: a direct child wins, otherwise it recurses into children named body,
         * head, mid, rear and peduncle in that order and returns the first hit or null. A part
         * nested under any other parent name is not found; a tail under root→body→rear is found
         * through body and then rear.
         */
        @Nullable
        private static ModelPart find(ModelPart node, String name) {
            if (node.hasChild(name)) {
                return node.getChild(name);
            }
            // 決まった親パーツの下を再帰的に探す
            for (String parent : new String[] {"body", "head", "mid", "rear", "peduncle"}) {
                if (node.hasChild(parent)) {
                    ModelPart child = find(node.getChild(parent), name);
                    if (child != null) {
                        return child;
                    }
                }
            }
            return null;
        }

        void animate(FishEntity entity, float ticks) {
            for (ModelPart part : all) {
                // Restores the baked pose; needed because every rotation below is added with += or
                // -=, so skipping this would let offsets pile up frame after frame.
                part.resetPose();
            }

            FishEntity.Mode mode = entity.mode();
            // Thrashing covers hooked and being-landed fish; flopping only applies out of water
            // when not thrashing, so the two never both hold.
            boolean thrash = mode == FishEntity.Mode.HOOKED || mode == FishEntity.Mode.LANDING;
            boolean flopping = !entity.isInWater() && !thrash;
            float speed;
            float amplitude;
            if (thrash) {
                speed = 1.1f;
                amplitude = 0.55f;
            } else if (flopping) {
                speed = 1.1f;
                amplitude = 0.55f;
            } else if (mode == FishEntity.Mode.FLEE || mode == FishEntity.Mode.BITE) {
                speed = 0.9f;
                amplitude = 0.35f;
            } else {
                // Cruising speed and amplitude grow with velocity per tick and are capped. At 0.05
                // blocks/tick speed is 0.3+0.3=0.6 and amplitude 0.18+0.1=0.28; from 0.1 speed
                // stays at 0.9, and amplitude stops at 0.33 from 0.075.
                float swimSpeed = (float) entity.getDeltaMovement().length();
                speed = 0.3f + Math.min(0.6f, swimSpeed * 6f);
                amplitude = 0.18f + Math.min(0.15f, swimSpeed * 2f);
            }
            // One shared phase drives all body segments so their relative lags stay fixed.
            float phase = ticks * speed;

            // The tail swings widest (1.4× amplitude); each segment further forward lags 0.4
            // radians more and swings less, so the wave travels from tail toward head, while the
            // body gets a small sway at a leading phase.
            if (tail != null) {
                tail.yRot += Mth.sin(phase) * amplitude * 1.4f;
            }
            if (peduncle != null) {
                peduncle.yRot += Mth.sin(phase - 0.4f) * amplitude;
            }
            if (rear != null) {
                rear.yRot += Mth.sin(phase - 0.8f) * amplitude * 0.8f;
            }
            if (mid != null) {
                mid.yRot += Mth.sin(phase - 1.2f) * amplitude * 0.5f;
            }
            if (body != null) {
                body.yRot += Mth.sin(phase + 1f) * amplitude * 0.2f;
            }

            // Fins flap at a fixed rate whatever the mode; the opposite signs make left and right
            // mirror each other.
            if (finLeft != null) {
                finLeft.zRot += Mth.sin(ticks * 0.25f) * 0.25f;
            }
            if (finRight != null) {
                finRight.zRot -= Mth.sin(ticks * 0.25f) * 0.25f;
            }

            // 触腕。掛かり中・陸揚げ中は激しく、ふだんはゆったりと
            for (int i = 0; i < tentacles.size(); i++) {
                ModelPart tentacle = tentacles.get(i);
                // Each tentacle is offset by 0.8 radians per index so they ripple out of step;
                // thrashing triples the frequency and doubles the swing.
                float wave = Mth.sin(ticks * 0.2f * (thrash ? 3f : 1f) + i * 0.8f) * (thrash ? 0.5f : 0.25f);
                tentacle.xRot += wave;
                tentacle.zRot += Mth.cos(ticks * 0.17f + i) * 0.15f;
            }

            // 陸上でのびたんする動き
            if (flopping && body != null) {
                // Added on top of the swim wave already applied to body above.
                body.yRot += Mth.sin(ticks * 1.6f) * 0.3f;
            }
        }
    }

    /**
     * One rig per FishShape value, all baked in the constructor.
     */
    private final Map<FishShape, Rig> rigs = new EnumMap<>(FishShape.class);
    /**
     * Shared across the three render callbacks; starts as the STANDARD rig until the first
     * prepareMobModel.
     */
    private Rig current;
    /**
     * ARGB multiplier; opaque white means no tint.
     */
    private int tint = 0xFFFFFFFF;

    public FishModel(EntityModelSet models) {
        for (FishShape shape : FishShape.values()) {
            rigs.put(shape, new Rig(models.bakeLayer(FishModelLayers.layer(shape))));
        }
        current = rigs.get(FishShape.STANDARD);
    }

    @Override
    public void prepareMobModel(FishEntity entity, float limbSwing, float limbSwingAmount, float partialTick) {
        current = rigs.get(entity.shape());
        FishVariant variant = entity.variantData();
        // With no variant the tint falls back to opaque white, which renderToBuffer treats as no
        // tint.
        tint = variant == null ? 0xFFFFFFFF : variant.tint();
    }

    @Override
    public void setupAnim(FishEntity entity, float limbSwing, float limbSwingAmount,
                          float ageInTicks, float netHeadYaw, float headPitch) {
        current.animate(entity, ageInTicks);
    }

    @Override
    public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {
        // Opaque white passes color through untouched; otherwise the tint's alpha is forced to
        // 0xFF so multiplying leaves the incoming alpha as is and only the RGB channels are
        // scaled.
        int tinted = tint == 0xFFFFFFFF ? color
            : FastColor.ARGB32.multiply(color, tint | 0xFF000000);
        current.root.render(pose, buffer, light, overlay, tinted);
    }
}
