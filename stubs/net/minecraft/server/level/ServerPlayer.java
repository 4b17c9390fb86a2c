// Stand-in for Minecraft's ServerPlayer: the server's player (also the integrated client's player); opens menus and keeps them valid.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    /**
     * The client half of opening a menu: set by the launcher/client stand-in to write the extra data, build the
     * client menu with the menu type's factory and open its screen. Unset (no client) nothing happens there.
     */
    public static MenuOpener clientMenuOpener = (player, menu, title, extraData) -> { };

    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return openMenu(provider, null);
    }

    /** Builds the server menu through the provider, makes it the open menu and hands it to the client side. */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraData) {
        // In the client's half of an input this object stands for the client's player, which is no ServerPlayer.
        if (provider == null || level().isClientSide()) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        clientMenuOpener.open(this, menu, provider.getDisplayName(), extraData);
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) {
            if (!containerMenu.stillValid(this)) closeContainer();
            else containerMenu.broadcastChanges();
        }
    }

    @FunctionalInterface
    public interface MenuOpener {
        void open(ServerPlayer player, AbstractContainerMenu menu, Component title,
                  @Nullable Consumer<RegistryFriendlyByteBuf> extraData);
    }
}
