// Stand-in for the Bukkit API's JavaPlugin (a real Bukkit server supplies it): the members this project calls, and
// the calls by which the stand-in server sets up, enables and disables a plug-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private Server server;
	private Logger logger;
	private File dataFolder;
	private boolean enabled;

	/**
	 * Hands the new plug-in its server, its name from plugin.yml and its data folder.
	 */
	public final void init(Server server, String name, File dataFolder) {
		this.server = server;
		// A plain named logger; Bukkit's PluginLogger also prefixes each message with the
		// plug-in's name.
		this.logger = Logger.getLogger(name);
		this.dataFolder = dataFolder;
	}

	/**
	 * Enables the plug-in (onEnable runs) or disables it (onDisable runs); nothing happens when it already is so.
	 */
	public final void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			if (enabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	protected ClassLoader getClassLoader() {
		return getClass().getClassLoader();
	}

	/**
	 * @return The plug-in's own resource, or null when it has none of that name.
	 */
	public InputStream getResource(String filename) {
		return getClassLoader().getResourceAsStream(filename);
	}

	/**
	 * Copies the config.yml resource into the data folder when none is there.
	 */
	public void saveDefaultConfig() {
		File config = new File(dataFolder, "config.yml");
		if (!config.exists()) {
			try (InputStream in = getResource("config.yml")) {
				// No missing data folder is made here, unlike Bukkit.
				Files.copy(in, config.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		return null;
	}
}
