// Stand-in for the NeoForge/FML launcher: does the host's part of a start and no more. It finds the
// mod's @Mod class, constructs it as NeoForge does, fires the registration and setup events in order,
// loads configs and data, then runs a server world (with the integrated client) or the data generators.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.mojang.authlib.GameProfile;
import com.mojang.serialization.DataResult;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.resources.ClasspathResources;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagTable;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.common.loot.LootModifierManager;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DataPackRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    private static Launcher started;

    public final Dist dist;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public final ModContainer container;
    public final Object mod;
    public final List<DataPackRegistryEvent.DataPackRegistryData<?>> dataPackRegistries;
    public MinecraftServer server;
    public Minecraft client;

    /**
     * Usage: {@code server [ticks]} starts a dedicated server and ticks it; {@code client [ticks]} does
     * the same with the integrated client and a player; {@code data <output folder>} runs the data
     * generators.
     */
    public static void main(String[] args) {
        String mode = args.length > 0 ? args[0] : "server";
        if (mode.equals("data")) {
            runData(Paths.get(args.length > 1 ? args[1] : "generated"));
            return;
        }
        int ticks = args.length > 1 ? Integer.parseInt(args[1]) : 100;
        Launcher launcher = start(mode.equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER, Paths.get("run"));
        if (launcher.client != null) launcher.joinPlayer("Player");
        for (int i = 0; i < ticks; i++) launcher.tick();
        System.out.println("[launcher] ran " + ticks + " ticks; game time " + launcher.server.overworld().getGameTime());
        launcher.stop();
    }

    /** Starts the mod and its world once per process (tests share it); the run folder holds the configs. */
    public static synchronized Launcher start(Dist dist, Path runDir) {
        if (started != null) return started;
        Launcher launcher = new Launcher(dist);
        launcher.load(runDir);
        return started = launcher;
    }

    /** Data mode: the mod's GatherDataEvent providers write their files into the output folder. */
    public static void runData(Path output) {
        Launcher launcher = new Launcher(Dist.CLIENT);
        DataGenerator generator = new DataGenerator(output);
        // Data mode gets an empty registry lookup and a file helper with no resources, so
        // providers see none of the game's registries, unlike a NeoForge data run.
        launcher.modBus.post(new GatherDataEvent(generator, new ExistingFileHelper(List.of(), false),
                CompletableFuture.completedFuture((net.minecraft.core.HolderLookup.Provider) RegistryAccess.of(List.of())), launcher.dataPackRegistries, true, true));
        generator.run();
        System.out.println("[launcher] data written to " + output.toAbsolutePath());
    }

    private Launcher(Dist dist) {
        this.dist = dist;
        FMLEnvironment.dist = dist;
        BuiltInRegistries.bootstrap();
        Class<?> modClass = findModClass();
        this.container = new ModContainer(modClass.getAnnotation(Mod.class).value(), modBus);
        try {
            // Needs a constructor taking exactly (IEventBus, ModContainer); NeoForge also accepts
            // other parameter lists, such as none, either one alone, or one with Dist.
            this.mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass, e);
        }
        BuiltInRegistries.REGISTRY.forEach(registry -> modBus.post(new RegisterEvent(registry.key(), registry)));
        BuiltInRegistries.freeze();
        DataPackRegistryEvent.NewRegistry newRegistries = modBus.post(new DataPackRegistryEvent.NewRegistry());
        this.dataPackRegistries = newRegistries.getRegistries();
    }

    private void load(Path runDir) {
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new EntityAttributeCreationEvent()).getAttributes().forEach(DefaultAttributes::put);
        if (dist.isClient()) {
            client = Minecraft.getInstance();
            modBus.post(new FMLClientSetupEvent()).runQueuedWork();
            modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterGuiLayersEvent(client.getGuiLayers()));
            modBus.post(new RegisterMenuScreensEvent());
            modBus.post(new RegisterKeyMappingsEvent(client.options));
        }
        try {
            Files.createDirectories(runDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ModConfig config : container.getConfigs()) {
            // Server configs load here from the run folder at start; NeoForge loads them per
            // world, from the world's serverconfig folder, when a server starts.
            if (config.type() != ModConfig.Type.CLIENT || dist.isClient()) config.spec().load(runDir.resolve(config.fileName()));
        }

        Map<String, JsonElement> data = ClasspathResources.listJson("data");
        TagTable.loadFromClasspath();
        LootModifierManager.load();
        List<Registry<?>> loaded = new ArrayList<>();
        for (DataPackRegistryEvent.DataPackRegistryData<?> registry : dataPackRegistries) loaded.add(loadRegistry(registry, data));
        server = new MinecraftServer(loaded);
        Map<ResourceLocation, JsonElement> recipes = new java.util.TreeMap<>();
        data.forEach((path, json) -> {
            String[] parts = path.split("/", 4);
            if (parts.length == 4 && parts[2].equals("recipe")) {
                recipes.put(ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5)), json);
            }
        });
        int recipeCount = server.getRecipeManager().load(recipes);

        System.out.println("[launcher] " + dist + ": mod " + container.getModId() + " ("
                + mod.getClass().getName() + ")");
        System.out.println("[launcher] registered: " + count(Registries.ITEM) + " items, " + count(Registries.BLOCK)
                + " blocks, " + count(Registries.BLOCK_ENTITY_TYPE) + " block entities, " + count(Registries.ENTITY_TYPE)
                + " entities, " + count(Registries.MENU) + " menus, " + NetworkRegistry.count() + " payloads");
        for (Registry<?> registry : loaded) {
            System.out.println("[launcher] loaded " + registry.keySet().size() + " " + registry.key().location());
        }
        System.out.println("[launcher] loaded " + recipeCount + " recipes; configs: "
                + container.getConfigs().stream().map(ModConfig::fileName).toList());
        if (client != null) {
            System.out.println("[launcher] client: " + EntityRenderDispatcher.PROVIDERS.size() + " entity renderers, "
                    + BlockEntityRenderDispatcher.PROVIDERS.size() + " block entity renderers, "
                    + EntityModelSet.DEFINITIONS.size() + " model layers, " + MenuScreens.SCREENS.size() + " screens, "
                    + client.getGuiLayers().layers().size() + " GUI layers, " + client.options.keyMappings.size() + " key mappings");
        }
    }

    /** The player who joins the integrated world; the client's player is this same object. */
    public ServerPlayer joinPlayer(String name) {
        ServerPlayer player = new ServerPlayer(server, server.overworld(),
                new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name));
        server.getPlayerList().placeNewPlayer(player);
        if (client != null) client.joinWorld(new ClientLevel(server.overworld()), player);
        return player;
    }

    /** The dead player respawns (the respawn button): the server's new player is the client's player from then on. */
    public ServerPlayer respawnPlayer(ServerPlayer dead) {
        ServerPlayer player = server.getPlayerList().respawn(dead);
        if (client != null && client.player == dead) client.player = player;
        return player;
    }

    /** One game tick: the server, then the client. */
    public void tick() {
        server.tick();
        if (client != null) client.tick();
    }

    public void stop() {
        if (client != null) client.disconnect();
        server.stopServer();
    }

    private static int count(ResourceKey<? extends Registry<?>> key) {
        return BuiltInRegistries.REGISTRY.get(key.location()).keySet().size();
    }

    /** A datapack registry filled from data/<ns>/<registry dir>/<name>.json through its codec. */
    private static <T> Registry<T> loadRegistry(DataPackRegistryEvent.DataPackRegistryData<T> entry, Map<String, JsonElement> data) {
        MappedRegistry<T> registry = new MappedRegistry<>(entry.key());
        String dir = "/" + Registries.elementsDirPath(entry.key()) + "/";
        data.forEach((path, json) -> {
            int at = path.indexOf(dir);
            if (!path.startsWith("data/") || at < 0 || path.indexOf('/', 5) != at) return;
            String name = path.substring(at + dir.length(), path.length() - 5);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(path.substring(5, at), name);
            DataResult<T> value = entry.codec().parse(json);
            registry.register(ResourceKey.create(entry.key(), id),
                    value.getOrThrow(error -> new IllegalStateException("Cannot load " + id + ": " + error)));
        });
        registry.freeze();
        return registry;
    }

    /** NeoForge finds the @Mod class in the mod file that holds META-INF/neoforge.mods.toml. */
    private static Class<?> findModClass() {
        try {
            ClassLoader loader = Launcher.class.getClassLoader();
            Enumeration<URL> tomls = loader.getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                List<String> names = new ArrayList<>();
                if (url.getProtocol().equals("jar")) {
                    ((JarURLConnection) url.openConnection()).getJarFile().stream()
                            .forEach(e -> names.add(e.getName()));
                } else {
                    Path root = Paths.get(url.toURI()).getParent().getParent();
                    try (Stream<Path> files = Files.walk(root)) {
                        files.forEach(f -> names.add(root.relativize(f).toString().replace('\\', '/')));
                    }
                }
                for (String name : names) {
                    if (!name.endsWith(".class") || name.contains("$")) continue;
                    Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                    // Returns the first @Mod class met, so no later @Mod class is constructed,
                    // whereas NeoForge constructs every @Mod class it finds.
                    if (type.isAnnotationPresent(Mod.class)) return type;
                }
            }
        } catch (IOException | ReflectiveOperationException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod files", e);
        }
        throw new IllegalStateException("No @Mod class next to META-INF/neoforge.mods.toml");
    }
}
