// Stand-in for Minecraft's ToastComponent: queues toasts and shows up to five at once until each hides itself.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    /**
     * Counts toasts, while Minecraft's ToastComponent fills five 32-pixel slots, so a taller toast
     * takes more of them.
     */
    private static final int VISIBLE = 5;
    private final Minecraft minecraft;
    private final Deque<Toast> queued = new ArrayDeque<>();
    private final List<Shown> visible = new ArrayList<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void addToast(Toast toast) {
        queued.add(toast);
    }

    public Minecraft getMinecraft() {
        return minecraft;
    }

    public double getNotificationDisplayTimeMultiplier() {
        return minecraft.options.notificationDisplayTime;
    }

    /** Renders the shown toasts at the given clock (ms), drops those that hide and brings in queued ones. */
    public void render(GuiGraphics graphics, long nowMillis) {
        while (visible.size() < VISIBLE && !queued.isEmpty()) visible.add(new Shown(queued.poll(), nowMillis));
        int y = 0;
        for (Shown shown : List.copyOf(visible)) {
            graphics.pose().pushPose();
            graphics.pose().translate(graphics.guiWidth() - shown.toast.width(), y, 800);
            // Removed at once on HIDE, while Minecraft's ToastComponent first slides it out of
            // view.
            if (shown.toast.render(graphics, this, nowMillis - shown.since) == Toast.Visibility.HIDE) visible.remove(shown);
            graphics.pose().popPose();
            y += shown.toast.height();
        }
    }

    public List<Toast> visibleToasts() {
        return visible.stream().map(s -> s.toast).toList();
    }

    public List<Toast> queuedToasts() {
        return List.copyOf(queued);
    }

    public void clear() {
        visible.clear();
        queued.clear();
    }

    private record Shown(Toast toast, long since) {}
}
