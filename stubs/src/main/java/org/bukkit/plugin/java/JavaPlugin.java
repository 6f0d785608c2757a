// Stand-in for the Paper server API: the base of a plug-in, with its config, server and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File configFile;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the host before onEnable. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.configFile = new File(dataFolder, "config.yml");
        this.logger = Logger.getLogger(name);
    }

    @Override public String getName()   { return name; }
    @Override public Server getServer() { return server; }
    public Logger getLogger()           { return logger; }

    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                // Unlike Paper, defaults from the jar's config.yml are not applied.
                config = FileConfiguration.load(configFile);
            } catch (IOException e) {
                // Paper logs a failed load and uses an empty config instead of throwing.
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            logger.log(Level.SEVERE, "Could not save config to " + configFile, e);
        }
    }

    public void onEnable() {}
    public void onDisable() {}
}
