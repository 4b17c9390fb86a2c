// Stand-in for NeoForge's ModConfigSpec: typed config values with defaults and ranges, loaded from (and defaults written to) a TOML file.
package net.neoforged.neoforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

/**
 * Values live in the spec and are read by an explicit call to load with a file path; in NeoForge a
 * spec is registered with the mod container and FML finds and loads its file.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        values.forEach(v -> v.spec = this);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reads every value from the TOML file, correcting invalid ones; missing values (or file) get their defaults written. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            CommentedConfig config = Files.exists(file)
                    ? TomlFormat.instance().createParser().parse(Files.readString(file)) : TomlFormat.newConfig(LinkedHashMap::new);
            sectionComments.forEach(config::setComment);
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                value.read(raw);
                if (!Objects.equals(raw, value.stored())) config.set(value.path, value.stored());
                if (value.comment != null) config.setComment(value.path, value.comment);
            }
            Files.writeString(file, TomlFormat.instance().createWriter().writeToString(config));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        loaded = true;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        private List<String> at(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return List.copyOf(full);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(at(name), defaultValue, comment));
        }

        /**
         * An out-of-range number is clamped to the nearest bound and a fractional number is
         * truncated first; NeoForge treats such values as invalid and corrects them to the
         * default, so with range 1 to 10 and default 5 a stored 15 becomes 10 here but 5 in
         * NeoForge.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(at(name), defaultValue, comment,
                    raw -> raw instanceof Number n ? Math.max(min, Math.min(max, n.intValue())) : null));
        }

        /**
         * As with ints, an out-of-range value is clamped here, where NeoForge resets it to the
         * default.
         */
        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(at(name), defaultValue, comment,
                    raw -> raw instanceof Number n ? Math.max(min, Math.min(max, n.doubleValue())) : null));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(new EnumValue<>(at(name), defaultValue, comment));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Function<Object, T> parse;
        private ModConfigSpec spec;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Function<Object, T> parse) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.parse = parse;
        }

        void read(Object raw) {
            T parsed = raw == null ? null : parse.apply(raw);
            value = parsed == null ? defaultValue : parsed;
        }

        Object stored() {
            return value instanceof Enum<?> e ? e.name() : value;
        }

        @Override
        public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Config value " + path + " read before its config loaded");
            return value;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> raw instanceof Boolean b ? b : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, Function<Object, Integer> parse) {
            super(path, defaultValue, comment, parse);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, String comment, Function<Object, Double> parse) {
            super(path, defaultValue, comment, parse);
        }
    }

    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(List<String> path, E defaultValue, String comment) {
            super(path, defaultValue, comment, raw -> {
                for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (constant.name().equalsIgnoreCase(String.valueOf(raw))) return constant;
                }
                return null;
            });
        }
    }
}
