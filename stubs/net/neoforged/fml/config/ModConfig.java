// Stand-in for FML's ModConfig: one registered config (type, spec, owning mod) and its file name.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(ModConfig.Type type, ModConfigSpec spec, String modId) {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    /** e.g. deepcatch-server.toml */
    public String fileName() {
        return modId + "-" + type.extension() + ".toml";
    }
}
