// Stand-in for the Bukkit API's PluginManager (a real Bukkit server supplies it): the members this project calls.
package org.bukkit.plugin;

public interface PluginManager {

	/**
	 * Disables the plug-in: its onDisable runs and its commands are refused from then on.
	 */
	void disablePlugin(Plugin plugin);
}
