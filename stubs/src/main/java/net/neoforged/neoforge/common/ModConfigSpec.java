// Plain stand-in for the mod loader's ModConfigSpec, not the loader; the TOML file is read and written
// through the served night-config library.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * A config's entries, their defaults, bounds and comments, and the TOML file that holds them.
 */
public class ModConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Reads the file into the values. An entry that is missing or invalid takes its default, and
     * then the whole file is written anew, so an absent file is written with the defaults.
     *
     * @param file the TOML file
     */
    public void load(Path file) {
        this.file = file;
        CommentedConfig config = TomlFormat.instance().createParser().parse(file, FileNotFoundAction.READ_NOTHING);
        boolean complete = true;
        for (ConfigValue<?> value : values) {
            complete &= value.load(config.get(value.path));
        }
        if (!complete) {
            save();
        }
    }

    /**
     * Writes every value, with its comments, to the file.
     */
    public void save() {
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            config.set(value.path, value.toFile());
            config.setComment(value.path, value.comment);
        }
        sectionComments.forEach(config::setComment);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Defines the entries in order; comments given before an entry or section belong to it.
     */
    public static class Builder {

        private final List<String> section = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();

        /**
         * @param line a comment line for the next entry or section
         * @return this builder
         */
        public Builder comment(String line) {
            comment.add(line);
            return this;
        }

        /**
         * Opens a section; later entries go into it until {@link #pop()}.
         *
         * @param name the section's name
         * @return this builder
         */
        public Builder push(String name) {
            section.add(name);
            if (!comment.isEmpty()) {
                sectionComments.put(List.copyOf(section), takeComment());
            }
            return this;
        }

        /**
         * Closes the innermost section.
         *
         * @return this builder
         */
        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        /**
         * @param name the entry's key
         * @param defaultValue its default
         * @param <T> its type
         * @return the entry
         */
        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(name, new ConfigValue<>(defaultValue, defaultValue.getClass()::isInstance));
        }

        /**
         * @param name the entry's key
         * @param defaultValue its default
         * @return the entry
         */
        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        /**
         * @param name the entry's key
         * @param defaultValue its default
         * @param min the lowest valid value
         * @param max the highest valid value
         * @return the entry
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(name, new IntValue(defaultValue, min, max));
        }

        /**
         * @param name the entry's key
         * @param defaultValue its default, which also gives the enum
         * @param <E> the enum
         * @return the entry, stored by constant name
         */
        public <E extends Enum<E>> EnumValue<E> defineEnum(String name, E defaultValue) {
            return add(name, new EnumValue<>(defaultValue));
        }

        /**
         * @param name the entry's key
         * @param defaultValue its default
         * @param elementValidator the test each element must pass
         * @param <T> the element type
         * @return the entry
         */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(name, new ConfigValue<>(defaultValue,
                raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        /**
         * @return the spec of every entry defined
         */
        public ModConfigSpec build() {
            return new ModConfigSpec(values, sectionComments);
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            value.path = new ArrayList<>(section);
            value.path.add(name);
            value.comment = takeComment();
            values.add(value);
            return value;
        }

        private String takeComment() {
            String text = comment.isEmpty() ? null : String.join("\n", comment);
            comment.clear();
            return text;
        }
    }

    /**
     * One entry of the config.
     *
     * @param <T> its type
     */
    public static class ConfigValue<T> {

        private final T defaultValue;
        private final Predicate<Object> validator;
        List<String> path;
        String comment;
        private volatile T value;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.value = defaultValue;
        }

        /**
         * @return the current value
         */
        public T get() {
            return value;
        }

        /**
         * Changes the value in memory; {@link ModConfigSpec#save()} writes it.
         *
         * @param value the new value
         */
        public void set(T value) {
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        T fromFile(Object raw) {
            return (T) raw;
        }

        Object toFile() {
            return value;
        }

        private boolean load(Object raw) {
            boolean valid = raw != null && validator.test(raw);
            value = valid ? fromFile(raw) : defaultValue;
            return valid;
        }
    }

    /**
     * A whole number within bounds.
     */
    public static class IntValue extends ConfigValue<Integer> {

        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, raw -> raw instanceof Number n && n.longValue() >= min && n.longValue() <= max);
        }

        @Override
        Integer fromFile(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    /**
     * A true or false entry.
     */
    public static class BooleanValue extends ConfigValue<Boolean> {

        BooleanValue(boolean defaultValue) {
            super(defaultValue, raw -> raw instanceof Boolean);
        }
    }

    /**
     * One constant of an enum, stored by name.
     *
     * @param <E> the enum
     */
    public static class EnumValue<E extends Enum<E>> extends ConfigValue<E> {

        private final Class<E> type;

        EnumValue(E defaultValue) {
            super(defaultValue, raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                .anyMatch(constant -> constant.name().equals(raw)));
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        E fromFile(Object raw) {
            return Enum.valueOf(type, (String) raw);
        }

        @Override
        Object toFile() {
            return get().name();
        }
    }
}
