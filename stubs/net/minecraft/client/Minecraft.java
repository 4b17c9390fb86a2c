// Stand-in for Minecraft's Minecraft: the integrated client (player, level view, screen, HUD layers, toasts, sounds,
// renderers, input) without a window; the launcher joins it to the server's world and ticks it.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    @Nullable
    private static Minecraft instance;

    public final Options options = new Options();
    public final Font font = new Font();
    /** The integrated client's player: the server's player. */
    @Nullable
    public Player player;
    @Nullable
    public ClientLevel level;
    @Nullable
    public MultiPlayerGameMode gameMode;
    @Nullable
    public Screen screen;
    private final Window window = new Window();
    private final DeltaTracker timer = DeltaTracker.ONE;
    private final SoundManager soundManager = new SoundManager();
    private final ToastComponent toasts = new ToastComponent(this);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    /** The HUD layers, vanilla ones (drawing nothing) first; RegisterGuiLayersEvent inserts the mod's. */
    private final LayeredDraw guiLayers = new LayeredDraw();

    public Minecraft() {
        instance = this;
        entityRenderDispatcher = new EntityRenderDispatcher(this);
        blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(this);
        VanillaGuiLayers.ALL.forEach(id -> guiLayers.add(id, (graphics, delta) -> {}));
        ServerPlayer.clientMenuOpener = this::openClientMenu;
        ServerLevel.clientSounds = (to, x, y, z, sound, source, volume, pitch) -> {
            if (to == player && level != null) level.playLocalSound(x, y, z, sound, source, volume, pitch, false);
        };
    }

    /**
     * The client half of ServerPlayer.openMenu: the menu type's factory reads the extra data the server wrote
     * into a client menu with the same id, and the screen registered for the type opens over it.
     */
    private void openClientMenu(ServerPlayer opener, AbstractContainerMenu serverMenu, Component title,
                                @Nullable Consumer<RegistryFriendlyByteBuf> extraData) {
        if (opener != player) return;
        RegistryFriendlyByteBuf buf = null;
        if (extraData != null) {
            buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), opener.registryAccess());
            extraData.accept(buf);
        }
        MenuType<?> type = serverMenu.getType();
        AbstractContainerMenu clientMenu = type.create(serverMenu.containerId, opener.getInventory(), buf);
        // The server's changes reach the client's copy; slots over shared storage (the player's inventory, a
        // block entity of the shared world) already hold the same stacks and are left alone.
        serverMenu.setSynchronizer(new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack) {
                if (!ItemStack.matches(clientMenu.getSlot(slot).getItem(), stack)) clientMenu.setItem(slot, 0, stack);
            }

            @Override
            public void sendCarriedChange(AbstractContainerMenu menu, ItemStack stack) {
                clientMenu.setCarried(stack);
            }

            @Override
            public void sendDataChange(AbstractContainerMenu menu, int id, int value) {
                clientMenu.setData(id, value);
            }
        });
        MenuScreens.open(type, clientMenu, title);
    }

    public static Minecraft getInstance() {
        // Creates a client when none exists, unlike the game's, which returns null before its
        // client is built.
        return instance != null ? instance : new Minecraft();
    }

    /** Joins the client to a world: its level view and its player (the server's player). */
    public void joinWorld(ClientLevel level, Player player) {
        this.level = level;
        this.player = player;
        this.gameMode = new MultiPlayerGameMode(this);
    }

    /** The use key is pressed: each hand tries the block in reach, then the air, until one acts. */
    public void startUseItem() {
        // Only blocks and air are tried; the game's also interacts with an entity under the
        // crosshair.
        for (InteractionHand hand : InteractionHand.values()) {
            if (player.pick(4.5, 1.0F, false) instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
                    && gameMode.useItemOn(player, hand, hit).consumesAction()) return;
            if (gameMode.useItem(player, hand).consumesAction()) return;
        }
    }

    /** Leaves the world: posts LoggingOut, closes the screen and drops the player and level. */
    public void disconnect() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
        setScreen(null);
        soundManager.stop();
        toasts.clear();
        level = null;
        player = null;
        gameMode = null;
    }

    /**
     * Unlike the game's, null never becomes the title or death screen, and no NeoForge screen
     * opening or closing events are posted.
     */
    public void setScreen(@Nullable Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null && old != next) old.removed();
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /**
     * One client tick: Pre event, the open screen (else the inventory key), the held movement and sneak keys as the
     * player's input, the entities, the camera, the sounds, then the Post event.
     */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) screen.tick();
        // The inventory key while riding a vehicle with its own inventory asks the server to open that (the
        // player's own inventory screen is not stood in).
        else while (options.keyInventory.consumeClick()) {
            if (player != null && player.getVehicle() instanceof HasCustomInventoryScreen vehicle) vehicle.openCustomInventoryScreen(player);
        }
        if (player != null) {
            player.zza = impulse(options.keyUp, options.keyDown);
            player.xxa = impulse(options.keyLeft, options.keyRight);
            player.setShiftKeyDown(options.keyShift.isDown());
        }
        if (level != null) tickEntities();
        if (player != null) entityRenderDispatcher.camera.setup(player, !options.getCameraType().isFirstPerson(), 1f);
        soundManager.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    private static float impulse(KeyMapping positive, KeyMapping negative) {
        return positive.isDown() == negative.isDown() ? 0 : positive.isDown() ? 1 : -1;
    }

    /**
     * The client's copies tick: every entity but the client's own player ticks once more in the client's view
     * (vehicles before their riders). The entities are the server's objects, so what the host keeps for each is put
     * back to the server's values afterwards: nothing moves or counts twice.
     */
    private void tickEntities() {
        List<Runnable> serverState = new ArrayList<>();
        for (Entity entity : level.store().entities()) serverState.add(entity.keepHostState());
        for (Entity entity : new ArrayList<>(level.store().entities())) {
            if (!entity.isRemoved() && !entity.isPassenger()) tickOnClient(entity);
        }
        serverState.forEach(Runnable::run);
    }

    private void tickOnClient(Entity entity) {
        if (entity != player) {
            Level home = entity.level();
            entity.setLevel(level);
            try {
                entity.tick();
            } finally {
                entity.setLevel(home);
            }
        }
        for (Entity rider : entity.getPassengers()) if (rider.getVehicle() == entity) tickOnClient(rider);
    }

    /** Draws a frame's GUI (HUD layers, then the screen, then toasts at the given clock) and returns what was drawn. */
    public GuiGraphics render(int mouseX, int mouseY, long nowMillis) {
        // Only the GUI is drawn; the game's frame draws the level before it.
        GuiGraphics graphics = new GuiGraphics(this, renderBuffers.bufferSource());
        if (level != null) guiLayers.render(graphics, timer);
        if (screen != null) screen.render(graphics, mouseX, mouseY, timer.getGameTimeDeltaPartialTick(false));
        toasts.render(graphics, nowMillis);
        graphics.flush();
        return graphics;
    }

    // ---- input, as the window would deliver it ----

    /** A key press: held, then given to the open screen, or else clicks the key mappings bound to it. */
    public void keyPress(int keyCode) {
        InputConstants.HELD.add(keyCode);
        if (screen != null) screen.keyPressed(keyCode, 0, 0);
        else {
            InputConstants.Key key = InputConstants.Type.KEYSYM.getOrCreate(keyCode);
            KeyMapping.click(key);
            KeyMapping.set(key, true);
        }
    }

    public void keyRelease(int keyCode) {
        InputConstants.HELD.remove(keyCode);
        KeyMapping.set(InputConstants.Type.KEYSYM.getOrCreate(keyCode), false);
    }

    public void charTyped(char c) {
        if (screen != null) screen.charTyped(c, 0);
    }

    public void mouseClick(double mouseX, double mouseY, int button) {
        if (screen != null) {
            screen.mouseClicked(mouseX, mouseY, button);
            if (screen != null) screen.mouseReleased(mouseX, mouseY, button);
        }
    }

    public void mouseScroll(double mouseX, double mouseY, double scrollY) {
        if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0, scrollY);
    }

    // ---- parts ----

    public Window getWindow() {
        return window;
    }

    public LayeredDraw getGuiLayers() {
        return guiLayers;
    }

    public ToastComponent getToasts() {
        return toasts;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public ItemRenderer getItemRenderer() {
        return itemRenderer;
    }

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public EntityModelSet getEntityModels() {
        return entityModels;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }
}
