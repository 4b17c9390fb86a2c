// Stand-in for Minecraft's Options: the client settings the mod reads, plus the key mappings list (the inventory, movement and sneak keys first).
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

public class Options {
    public boolean hideGui;
    public double notificationDisplayTime = 1.0;
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_E, "key.categories.inventory");
    public final KeyMapping keyUp = movement("key.forward", GLFW.GLFW_KEY_W);
    public final KeyMapping keyDown = movement("key.back", GLFW.GLFW_KEY_S);
    public final KeyMapping keyLeft = movement("key.left", GLFW.GLFW_KEY_A);
    public final KeyMapping keyRight = movement("key.right", GLFW.GLFW_KEY_D);
    public final KeyMapping keyShift = movement("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyInventory, keyUp, keyDown, keyLeft, keyRight, keyShift));
    /**
     * Stays FIRST_PERSON in this stub, which has no setter, unlike Minecraft's Options, whose
     * setCameraType changes the view.
     */
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static KeyMapping movement(String name, int keyCode) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, keyCode, "key.categories.movement");
    }

    public CameraType getCameraType() {
        return cameraType;
    }

}
