/*
 * Follows one fishing trip through the HUD text and the hook renderer. hud() renders a frame and
 * returns its text lines, which are compared with language-table entries at each stage: casting,
 * charging, waiting, bite and fight. A first cast is reeled straight back to show the HUD is empty
 * when no hook is out. A second, charged cast is then followed through the remaining stages. A
 * Recorder catches the vertices the renderer writes, so the float quad and the line strip can be
 * checked against the rod tip.
 */
package net.valreren.deepcatch.fishing;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.locale.Language;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.valreren.deepcatch.DeepCatch;
import net.valreren.deepcatch.TestGame;
import net.valreren.deepcatch.client.render.RodTip;
import net.valreren.deepcatch.client.render.entity.TackleHookRenderer;
import net.valreren.deepcatch.entity.hook.TackleHookEntity;
import net.valreren.deepcatch.item.rod.DeepRodItem;
import net.valreren.deepcatch.registry.ModItems;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class FishingHudTest {

    /** A vertex sink that keeps the positions each render type was given. */
    private static final class Recorder implements MultiBufferSource {
        /**
         * Keyed by render type so the float texture and the line strip can be read apart;
         * computeIfAbsent means repeated getBuffer calls for one type append to the same list.
         */
        final Map<RenderType, List<Vector3f>> vertices = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vector3f> list = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            // Only positions are kept; colour, UV, light and normal calls are accepted and
            // dropped, so the assertions can only check geometry.
            return new VertexConsumer() {
                public VertexConsumer addVertex(float x, float y, float z) { list.add(new Vector3f(x, y, z)); return this; }
                public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
                public VertexConsumer setUv(float u, float v) { return this; }
                public VertexConsumer setUv1(int u, int v) { return this; }
                public VertexConsumer setUv2(int u, int v) { return this; }
                public VertexConsumer setNormal(float x, float y, float z) { return this; }
            };
        }
    }

    /**
     * Draws one frame with the cursor at (0, 0) and returns the HUD text lines it produced.
     */
    private static List<String> hud() {
        return Minecraft.getInstance().render(0, 0, 0L).texts;
    }

    private static String text(String key) {
        // Fails on a missing key first, because getOrDefault would otherwise hand back the key
        // itself and a raw key on the HUD could then pass.
        assertTrue(Language.getInstance().has(key), key);
        return Language.getInstance().getOrDefault(key);
    }

    @Test
    void theHudFollowsChargeWaitBiteAndFightAndTheRendererDrawsFloatAndLineFromTheRodTip() {
        TestGame.game();
        Minecraft mc = Minecraft.getInstance();
        TackleHookEntity hook = CastAndLandTest.cast("watcher", 0, 24, new ItemStack(ModItems.WOODEN_ROD.get()),
                new ItemStack(ModItems.WORM.get(), 5));
        FishingSession session = hook.session();
        ServerPlayer player = session.player();
        assertTrue(hud().contains(text("hud.deepcatch.casting")));
        // Use while sneaking reels the fresh cast straight back in, removing the hook.
        player.setShiftKeyDown(true); // reeled straight back in
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        mc.gameMode.releaseUsingItem(player);
        assertTrue(hook.isRemoved());
        assertTrue(hud().isEmpty());

        // Charging: the cast-power meter.
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        TestGame.tick(8);
        // After eight ticks of holding use, the charge reads exactly 0.5.
        assertEquals(0.5f, DeepRodItem.chargeFraction(player));
        assertTrue(hud().contains(text("hud.deepcatch.cast_power")));
        mc.gameMode.releaseUsingItem(player);
        // Releasing use casts, and the new hook is taken from HookTracker rather than the earlier,
        // removed one.
        hook = HookTracker.get(player);
        session = hook.session();

        // Waiting: the status and the line out of the capacity.
        CastAndLandTest.tickUntil(session, FishingSession.Stage.WAITING, 100);
        TestGame.tick(10);
        List<String> waiting = hud();
        assertTrue(waiting.contains(text("hud.deepcatch.waiting")), waiting::toString);
        // Matches a line such as "12.3 / 30 m": the line paid out, with one decimal, over 30 m.
        assertTrue(waiting.stream().anyMatch(s -> s.matches("\\d+\\.\\d / 30 m")), waiting::toString);

        // The float rig and the line, drawn from the rod tip to the hook.
        assertInstanceOf(TackleHookRenderer.class, mc.getEntityRenderDispatcher().getRenderer(hook));
        Recorder buffers = new Recorder();
        // Rendered at the origin with partial tick 1 and packed light 0xF000F0, so recorded
        // positions are relative to the hook. That is why the rod tip is compared after
        // subtracting hook.getPosition(1f).
        mc.getEntityRenderDispatcher().render(hook, 0, 0, 0, 0f, 1f, new PoseStack(), buffers, 0xF000F0);
        // Four vertices under the cork float texture: a single quad for the float.
        assertEquals(4, buffers.vertices.get(RenderType.entityCutout(DeepCatch.id("textures/entity/hook/cork_float.png"))).size());
        List<Vector3f> line = buffers.vertices.get(RenderType.lineStrip());
        assertTrue(line.size() >= 25);
        Vec3 tip = RodTip.position(player, 1f, mc.getEntityRenderDispatcher()).subtract(hook.getPosition(1f));
        // Point 24, the 25th of the strip, must sit at the rod tip within 1e-3 on each axis; the
        // size check above makes sure it exists.
        Vector3f end = line.get(24);
        assertEquals(tip.x, end.x, 1e-3);
        assertEquals(tip.y, end.y, 1e-3);
        assertEquals(tip.z, end.z, 1e-3);

        // The bite: the strike prompt.
        CastAndLandTest.tickUntil(session, FishingSession.Stage.BITE, 6000);
        assertTrue(hud().contains(text("hud.deepcatch.strike")));

        // The fight: the fish's name and weight, its phase and the line.
        mc.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        // Using the rod during the bite strikes; two ticks later the session must be in FIGHT.
        TestGame.tick(2);
        assertEquals(FishingSession.Stage.FIGHT, session.stage());
        List<String> fight = hud();
        // The expected phase text comes from the hook's current fight phase, lower-cased with
        // Locale.ROOT so the key does not depend on the default locale.
        String phase = text("hud.deepcatch.phase." + hook.fightPhase().name().toLowerCase(Locale.ROOT));
        assertTrue(fight.contains(phase), fight::toString);
        assertTrue(fight.stream().anyMatch(s -> s.contains("~")), fight::toString);
        assertTrue(fight.stream().anyMatch(s -> s.matches("\\d+\\.\\d / 30 m")), fight::toString);
        // No untranslated key containing "deepcatch." may appear among the fight lines.
        assertTrue(fight.stream().noneMatch(s -> s.contains("deepcatch.")), fight::toString);
        // Releases use so the player is not left holding the rod in use.
        mc.gameMode.releaseUsingItem(player);
    }
}
