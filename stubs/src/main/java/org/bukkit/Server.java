// Stand-in for the Paper server and its API: worlds, online players, recipes, scheduler and events,
// plus the host's part that loads a plug-in from its plugin.yml and runs it.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final List<World> worlds = new ArrayList<>();
    private final Map<UUID, Player> online = new HashMap<>();
    private final Map<NamespacedKey, Recipe> recipes = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();

    /**
     * The list returned is live and shared, so changes to it change the server's worlds, whereas
     * Bukkit's server hands back a new copy on each call.
     */
    public List<World> getWorlds()              { return worlds; }
    public BukkitScheduler getScheduler()       { return scheduler; }
    public PluginManager getPluginManager()     { return pluginManager; }
    /** Online players only, as offline ones have no live entity. */
    public Player getPlayer(UUID id)            { return online.get(id); }
    public Map<NamespacedKey, Recipe> getRecipes() { return recipes; }

    public boolean addRecipe(Recipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    // ─── The host's part ────────────────────────────────────────────────────

    public World addWorld(World.Environment environment) {
        World world = new World(environment);
        worlds.add(world);
        return world;
    }

    public Player join(String name, World world) {
        Player player = new Player(name, new Location(world, 0, 64, 0));
        online.put(player.getUniqueId(), player);
        world.getPlayers().add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getUniqueId());
        player.getWorld().getPlayers().remove(player);
        player.setOnline(false);
    }

    /** Reads plugin.yml from the classpath, creates its main class and enables it. */
    public JavaPlugin loadPlugin(File pluginsFolder) throws IOException, ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IOException("plugin.yml not found on the classpath");
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.getLogger().info("Enabling " + name + " v" + description.get("version"));
        plugin.onEnable();
        plugins.add(plugin);
        return plugin;
    }

    public void shutdown() {
        for (JavaPlugin plugin : plugins) {
            plugin.getLogger().info("Disabling " + plugin.getName());
            plugin.onDisable();
        }
        plugins.clear();
    }

    /** The example start: three dimensions, one player who joins, five seconds of ticks. */
    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        Server server = new Server();
        World overworld = server.addWorld(World.Environment.NORMAL);
        server.addWorld(World.Environment.NETHER);
        server.addWorld(World.Environment.THE_END);
        server.loadPlugin(new File(args.length > 0 ? args[0] : "target/plugins"));
        server.join("Steve", overworld);
        server.getScheduler().tick(100);
        server.shutdown();
    }
}
