/*
 * Bootstraps the mod when the loader constructs the @Mod class with the mod event bus and its
 * container. It first hands the bus to each registry holder. It then adds mod-bus listeners for
 * datapack registries, data generation and network payloads, registers the server config spec, and
 * calls the static register methods of the game-event classes. Client setup runs last and only on
 * the physical client. The id helper builds resource locations in the mod's namespace.
 */
package net.valreren.deepcatch;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.valreren.deepcatch.client.DeepCatchClient;
import net.valreren.deepcatch.config.DeepCatchConfig;
import net.valreren.deepcatch.datagen.DataGenerators;
import net.valreren.deepcatch.economy.ContractService;
import net.valreren.deepcatch.event.CommonEvents;
import net.valreren.deepcatch.network.DeepCatchNetwork;
import net.valreren.deepcatch.progression.ProgressionEvents;
import net.valreren.deepcatch.registry.ModAttachments;
import net.valreren.deepcatch.registry.ModBlockEntities;
import net.valreren.deepcatch.registry.ModBlocks;
import net.valreren.deepcatch.registry.ModCreativeTabs;
import net.valreren.deepcatch.registry.ModDataComponents;
import net.valreren.deepcatch.registry.ModEntities;
import net.valreren.deepcatch.registry.ModItems;
import net.valreren.deepcatch.registry.ModLootModifiers;
import net.valreren.deepcatch.registry.ModMenus;
import net.valreren.deepcatch.registry.ModRecipes;
import net.valreren.deepcatch.registry.ModRegistries;
import net.valreren.deepcatch.registry.ModSounds;

import org.slf4j.Logger;

/**
 * Deep Catch entry point.
 *
 * <p>Wires every registry, event listener and config type.
 */
@Mod(DeepCatch.MOD_ID)
public final class DeepCatch {

    public static final String MOD_ID = "deepcatch";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DeepCatch(IEventBus modBus, ModContainer container) {
        // Deferred registers.
        ModDataComponents.register(modBus);
        ModBlocks.register(modBus);
        ModItems.register(modBus);
        ModBlockEntities.register(modBus);
        ModEntities.register(modBus);
        ModMenus.register(modBus);
        ModLootModifiers.register(modBus);
        ModAttachments.register(modBus);
        ModRecipes.register(modBus);
        ModSounds.register(modBus);
        ModCreativeTabs.register(modBus);

        // Datapack registries.
        modBus.addListener(ModRegistries::registerDatapackRegistries);

        // Data generation and network packets.
        modBus.addListener(DataGenerators::gatherData);
        modBus.addListener(DeepCatchNetwork::register);

        // Configs.
        container.registerConfig(ModConfig.Type.SERVER, DeepCatchConfig.SPEC);

        // Event wiring.
        CommonEvents.register();
        ProgressionEvents.register();
        ContractService.register();

        // FMLEnvironment.dist is the physical side, so a dedicated server skips this and never
        // loads the client class.
        if (FMLEnvironment.dist.isClient()) {
            DeepCatchClient.init(modBus, container);
        }
    }

    /**
     * For example, id("cod") gives deepcatch:cod.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
