// Stand-in for the Paper server API: what the server knows of a loaded plug-in.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    String getName();
    Server getServer();
}
