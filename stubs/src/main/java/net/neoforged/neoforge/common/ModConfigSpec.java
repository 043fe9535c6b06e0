// Stand-in for NeoForge's class: config values backed by a TOML file (night-config), defaults written, bad values corrected.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * In NeoForge the framework's config tracker opens and saves the file; here load does it directly,
 * writing defaults and corrected values back to the TOML file and printing each correction of an
 * existing file to stderr rather than to a logger.
 */
public class ModConfigSpec {
    static {
        com.electronwill.nightconfig.core.Config.setInsertionOrderPreserved(true);
    }

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public synchronized void load(Path file) {
        boolean exists = Files.exists(file);
        CommentedConfig config = exists ? new TomlParser().parse(file, FileNotFoundAction.THROW_ERROR) : TomlFormat.newConfig();
        boolean rewrite = !exists;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            Object fixed = value.correct(raw);
            if (!Objects.equals(raw, fixed)) {
                if (exists) System.err.println("[config] " + file + ": " + value.path + " = " + raw + " -> " + fixed);
                config.set(value.path, fixed);
                rewrite = true;
            }
            if (value.comment != null) config.setComment(value.path, value.comment);
            value.loaded = fixed;
        }
        if (!rewrite) return;
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new TomlWriter().write(config, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<String> prefix = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        private <T> ConfigValue<T> add(List<String> path, T defaultValue, double min, double max, String comment) {
            List<String> full = new ArrayList<>(prefix);
            full.addAll(path);
            ConfigValue<T> value = new ConfigValue<>(List.copyOf(full), defaultValue, min, max, comment);
            values.add(value);
            return value;
        }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
            return add(path, defaultValue, Double.NaN, Double.NaN, null);
        }

        public ConfigValue<Double> defineInRange(List<String> path, double defaultValue, double min, double max) {
            return add(path, defaultValue, min, max, " Range: " + min + " ~ " + max);
        }

        public Builder push(String path) {
            prefix.add(path);
            return this;
        }

        public Builder pop() {
            if (prefix.isEmpty()) throw new IllegalStateException("pop() without push()");
            prefix.remove(prefix.size() - 1);
            return this;
        }

        public ModConfigSpec build() {
            if (!prefix.isEmpty()) throw new IllegalStateException("push() without pop(): " + prefix);
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final double min, max;
        private final String comment;
        private volatile Object loaded;

        ConfigValue(List<String> path, T defaultValue, double min, double max, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
            this.comment = comment;
        }

        Object correct(Object raw) {
            Object v = raw;
            if (defaultValue instanceof Double && raw instanceof Number n && !(raw instanceof Double)) v = n.doubleValue();
            if (v == null || v.getClass() != defaultValue.getClass()) return defaultValue;
            if (v instanceof Double d && !Double.isNaN(min) && (d < min || d > max)) return defaultValue;
            return v;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            Object v = loaded;
            if (v == null) throw new IllegalStateException("Cannot get config value " + path + " before its config is loaded");
            return (T) v;
        }
    }
}
