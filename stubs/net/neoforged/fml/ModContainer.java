// Stand-in for FML's ModContainer: the loaded mod's id and its registered configs.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() {
        return modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    /** The configs registered so far; the launcher loads each from its TOML file. */
    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }

    /** The host's mod list, which would offer these (the config screen), is not stood in. */
    public <T> void registerExtensionPoint(Class<T> point, T extension) {
    }

}
