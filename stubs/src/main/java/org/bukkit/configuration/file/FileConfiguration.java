/* Stand-in (stubs/) for a plug-in's config.yml over the jar's defaults, read and written with SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private Map<String, Object> defaults; // The jar's config.yml
    private Map<String, Object> values = new LinkedHashMap<String, Object>(); // The data folder's config.yml
    private boolean copyDefaults = false; // Write the defaults too on save

    public FileConfiguration(InputStream defaults, File file) {
        this.defaults = new Yaml().load(defaults);
        if (!file.exists()) return;
        try (Reader in = new FileReader(file)) {
            values = new Yaml().load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
    *  get() reads a value, or its default
    */
    private Object get(String path) {
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    /**
    *  getBoolean() reads a true/false value
    */
    public boolean getBoolean(String path, boolean def) {
        Object v = get(path);
        return (v instanceof Boolean) ? (Boolean) v : def;
    }

    /**
    *  getInt() reads a whole number, 0 when missing
    */
    public int getInt(String path) {
        Object v = get(path);
        return (v instanceof Number) ? ((Number) v).intValue() : 0;
    }

    /**
    *  getString() reads a text
    */
    public String getString(String path) {
        Object v = get(path);
        return (v == null) ? null : v.toString();
    }

    /**
    *  getStringList() reads a list of texts
    */
    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) {
        return (List<String>) get(path);
    }

    /**
    *  options() gives the save options
    */
    public FileConfiguration options() {
        return this;
    }

    /**
    *  copyDefaults() sets whether a save writes the defaults too
    */
    public void copyDefaults(boolean copy) {
        copyDefaults = copy;
    }

    /**
    *  save() writes the values as YAML
    */
    public void save(File file) {
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        if (copyDefaults) all.putAll(defaults);
        all.putAll(values);
        try {
            Files.writeString(file.toPath(), new Yaml().dump(all));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
