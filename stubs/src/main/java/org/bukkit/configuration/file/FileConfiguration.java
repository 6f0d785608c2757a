// Stand-in for the Paper server API: a configuration kept as a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private FileConfiguration(Map<String, Object> values) {
        super(values);
    }

    /** An absent file reads as an empty configuration. */
    public static FileConfiguration load(File file) throws IOException {
        Map<String, Object> values = null;
        if (file.isFile()) {
            // A read or parse failure throws from here, whereas Bukkit's
            // YamlConfiguration.loadConfiguration logs the failure and still returns a
            // configuration.
            try (Reader in = Files.newBufferedReader(file.toPath())) {
                values = new Yaml().load(in);
            }
        }
        return new FileConfiguration(values != null ? values : new LinkedHashMap<>());
    }

    public void save(File file) throws IOException {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        try (Writer out = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(values, out);
        }
    }
}
