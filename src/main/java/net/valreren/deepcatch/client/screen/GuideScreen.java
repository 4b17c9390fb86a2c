/*
 * Shows a guide screen with a clickable chapter list on the left and, on the right, a gradient
 * viewport that draws the selected chapter's scene in 3D above its word-wrapped text. The view
 * fields yaw, pitch and zoom are shared between the input handlers and renderStage. tick advances
 * the animation clock and spins the model unless a drag is under way. mouseClicked starts a drag
 * when the press lands on the stage, mouseDragged turns the model, and mouseReleased ends the
 * drag. Choosing a chapter by click or arrow key goes through select, which resets the view.
 */
package net.valreren.deepcatch.client.screen;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.valreren.deepcatch.client.screen.guide.GuideChapters;
import org.lwjgl.glfw.GLFW;

/**
 * The diegetic fishing guide: a master-detail layout with the chapter list on the
 * left, a navigable 3D stage and the chapter's words on the right. The model lives
 * inside an inset viewport so it never needs a second click or overlaps the prose.
 */
public class GuideScreen extends Screen {

    private static final int WIDTH = 356;
    private static final int HEIGHT = 212;
    /**
     * Width of the chapter column. The stage starts at left + 96 + 14, which is 110 px into the
     * panel, and is 356 - 96 - 22 = 238 px wide.
     */
    private static final int LIST_WIDTH = 96;
    private static final int ROW = 18;
    private static final int STAGE_HEIGHT = 96;

    private List<GuideChapters.Chapter> chapters = List.of();
    private int selected;
    private int left, top;

    /**
     * Default view angles in degrees. select resets the view to these same literals, so a change
     * here must be made there too.
     */
    private float yaw = 35f;
    private float pitch = 12f;
    private float zoom = 1f;
    /**
     * Animation clock in ticks. tick adds 1 per tick, and renderStage passes it to the scene with
     * partialTick added so motion between ticks stays smooth.
     */
    private float time;

    /** True only while a drag is happening inside the stage. */
    private boolean turning;

    public GuideScreen() {
        super(Component.translatable("guide.deepcatch.title"));
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new GuideScreen());
    }

    @Override
    protected void init() {
        // Centres the panel. With a 480-px-wide screen, left = (480 - 356) / 2 = 62. This runs on
        // every init, such as a resize, so the hit tests and drawing follow the new origin.
        left = (this.width - WIDTH) / 2;
        top = (this.height - HEIGHT) / 2;
        // The chapter list is fetched only while it is still empty, so a re-init keeps the
        // selection's list.
        if (chapters.isEmpty()) {
            chapters = GuideChapters.all();
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means the game is not paused while the guide is open.
        return false;
    }

    @Override
    public void tick() {
        time += 1f;
        if (!turning) {
            // 0.22° per tick at 20 ticks a second makes a full turn in about 82 seconds.
            yaw += 0.22f; // gentle turntable so every angle gets seen
        }
    }

    private int stageX() {
        return left + LIST_WIDTH + 14;
    }

    private int stageY() {
        return top + 26;
    }

    private int stageWidth() {
        return WIDTH - LIST_WIDTH - 22;
    }

    /**
     * The bounds are half-open, covering a 238 × 96 px area.
     */
    private boolean overStage(double mouseX, double mouseY) {
        return mouseX >= stageX() && mouseX < stageX() + stageWidth()
                && mouseY >= stageY() && mouseY < stageY() + STAGE_HEIGHT;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Rows start at top + 24 and are 18 px tall. A click at top + 60 lands in row (60 - 24) /
        // 18 = 2. The list is tested before the stage and ends at left + 104, short of the stage's
        // left + 110.
        for (int i = 0; i < chapters.size(); i++) {
            int y = top + 24 + i * ROW;
            if (mouseX >= left + 8 && mouseX < left + 8 + LIST_WIDTH && mouseY >= y && mouseY < y + ROW) {
                select(i);
                return true;
            }
        }
        if (overStage(mouseX, mouseY)) {
            // The drag starts for any mouse button, and the click is consumed so it goes no
            // further.
            turning = true; // one click, then drag — no mode toggle
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Releasing any button, anywhere, ends the drag.
        turning = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dx, double dy) {
        if (turning) {
            // Drag deltas map one to one onto degrees. Yaw is unbounded, but pitch is clamped to
            // ±80° so the model cannot tip over.
            yaw += (float) dx;
            pitch = Mth.clamp(pitch + (float) dy, -80f, 80f);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        if (overStage(mouseX, mouseY)) {
            // Each scroll unit changes zoom by 0.12, within 0.45 to 3.0. From 1.0, ten notches up
            // give 2.2, which renderStage turns into a scale of 34 × 2.2 ≈ 75.
            zoom = Mth.clamp(zoom + (float) scrollY * 0.12f, 0.45f, 3.0f);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key == GLFW.GLFW_KEY_LEFT) {
            // floorMod wraps the index around. From chapter 0, Left selects the last chapter, and
            // from the last chapter, Right selects 0.
            select(Math.floorMod(selected - 1, chapters.size()));
            return true;
        }
        if (key == GLFW.GLFW_KEY_RIGHT) {
            select(Math.floorMod(selected + 1, chapters.size()));
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    /**
     * Every chapter opens at the same angle and zoom, so a view turned on one chapter does not
     * carry over to the next.
     */
    private void select(int index) {
        selected = index;
        yaw = 35f;
        pitch = 12f;
        zoom = 1f;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);

        DeepCatchScreen.drawPanel(g, left, top, WIDTH, HEIGHT);
        g.drawString(this.font, title, left + 10, top + 9, 0xFFE8F4FF, false);

        if (chapters.isEmpty()) {
            return;
        }
        // min keeps the index inside the list should selected be past its end.
        GuideChapters.Chapter chapter = chapters.get(Math.min(selected, chapters.size() - 1));

        // Chapter table of contents.
        for (int i = 0; i < chapters.size(); i++) {
            GuideChapters.Chapter entry = chapters.get(i);
            int y = top + 24 + i * ROW;
            if (i == selected) {
                g.fill(left + 8, y, left + 8 + LIST_WIDTH, y + ROW, 0xFF23506A);
            }
            g.renderItem(entry.icon(), left + 9, y + 1);
            // Titles are cut to 72 px so they fit beside the 16 px icon drawn at the row's left.
            g.drawString(this.font, this.font.plainSubstrByWidth(entry.title().getString(), LIST_WIDTH - 24),
                    left + 28, y + 5, i == selected ? 0xFFE8F4FF : 0xFFA8C4D4, false);
        }

        int sx = stageX();
        int sy = stageY();
        int sw = stageWidth();

        g.drawString(this.font, chapter.title(), sx, top + 9, 0xFFFFE9A8, false);

        // The stage: an inset viewport holding the live 3D scene.
        DeepCatchScreen.drawInset(g, sx - 1, sy - 1, sw + 2, STAGE_HEIGHT + 2);
        renderStage(g, chapter, sx, sy, sw, partialTick);

        // Chapter prose beneath the stage.
        int textY = sy + STAGE_HEIGHT + 8;
        // Prose starts 8 px under the stage and uses 10 px per wrapped line. The check stops
        // drawing past top + HEIGHT - 18, which keeps clear of the hint at top + HEIGHT - 13, and
        // it repeats for every later line.
        for (int i = 0; i < chapter.lines(); i++) {
            for (FormattedCharSequence line : this.font.split(chapter.line(i), sw)) {
                if (textY > top + HEIGHT - 18) {
                    break;
                }
                g.drawString(this.font, line, sx, textY, 0xFFCFE4F0, false);
                textY += 10;
            }
        }

        Component hint = Component.translatable("guide.deepcatch.hint");
        g.drawString(this.font, hint, sx, top + HEIGHT - 13, 0xFF6E8494, false);
    }

    private void renderStage(GuiGraphics g, GuideChapters.Chapter chapter, int sx, int sy, int width, float partialTick) {
        g.fillGradient(sx, sy, sx + width, sy + STAGE_HEIGHT, 0xFF0A1A24, 0xFF14313F);
        // Draws the pending 2D batch, including the gradient, before the scissor and the 3D render
        // state take effect.
        g.flush();
        g.enableScissor(sx, sy, sx + width, sy + STAGE_HEIGHT);

        PoseStack pose = g.pose();
        pose.pushPose();
        // The origin sits at the stage's horizontal centre, 62% of the way down, at z 180 so the
        // model draws in front of the panel. The negative Y scale flips the model's up axis,
        // because GUI y grows downward.
        pose.translate(sx + width / 2d, sy + STAGE_HEIGHT * 0.62d, 180d);
        float scale = 34f * zoom;
        pose.scale(scale, -scale, scale);
        pose.mulPose(Axis.XP.rotationDegrees(pitch));
        pose.mulPose(Axis.YP.rotationDegrees(yaw));

        MultiBufferSource.BufferSource buffer = Minecraft.getInstance().renderBuffers().bufferSource();
        // Lighting is set for an inventory entity while the scene draws. endBatch flushes the
        // scene under that lighting before the lighting for 3D items is restored for the item
        // icons drawn later.
        Lighting.setupForEntityInInventory();
        chapter.scene().draw(pose, buffer, time + partialTick);
        buffer.endBatch();
        Lighting.setupFor3DItems();
        pose.popPose();

        g.disableScissor();
        // Draw the stage's batch before anything that follows.
        g.flush();
    }
}
