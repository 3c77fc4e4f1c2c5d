// Stand-in for the Bukkit API's Server (a real Bukkit server supplies it): the members this project calls.
package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {

	PluginManager getPluginManager();

	ServicesManager getServicesManager();

	Logger getLogger();
}
