// A plain stand-in for a Bukkit server (no Minecraft server): it enables the plug-ins whose plugin.yml is on the
// classpath and hands them the commands typed at its console. It registers no Vault providers of its own.
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager {
	/** The setting that names the console's permissions, comma separated; none when unset. */
	public static final String CONSOLE_PERMISSIONS = "console.permissions";

	private final File pluginsFolder;
	private final PrintStream out;
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<String, JavaPlugin> commands = new HashMap<>();
	private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();

	private final CommandSender console = new CommandSender() {
		@Override
		public void sendMessage(String message) {
			out.println(message);
		}

		@Override
		public boolean hasPermission(String name) {
			return Arrays.asList(System.getProperty(CONSOLE_PERMISSIONS, "").split("\\s*,\\s*")).contains(name);
		}

		@Override
		public Server getServer() {
			return StandInServer.this;
		}
	};

	public StandInServer(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
	}

	/**
	 * Starts a server with the data folders under ./plugins, then reads console lines from standard input.
	 */
	public static void main(String[] args) throws Exception {
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		root.addHandler(new ConsoleHandler() {
			{
				setOutputStream(System.out);
			}
		});

		StandInServer server = new StandInServer(new File("plugins"), System.out);
		server.loadPlugins();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			server.dispatch(line);
		}
	}

	/**
	 * Creates, sets up and enables each plug-in whose plugin.yml is on the classpath, as a server does with the
	 * plug-in jars in its plugins folder.
	 */
	public void loadPlugins() throws IOException, ReflectiveOperationException {
		Enumeration<URL> descriptions = getClass().getClassLoader().getResources("plugin.yml");
		while (descriptions.hasMoreElements()) {
			Map<?, ?> description;
			try (InputStream in = descriptions.nextElement().openStream()) {
				description = new Yaml().load(in);
			}
			String name = (String) description.get("name");
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
			plugin.init(this, name, new File(pluginsFolder, name));
			plugins.put(name, plugin);
			Map<?, ?> declared = (Map<?, ?>) description.get("commands");
			if (declared != null) {
				// Aliases from plugin.yml are not registered here, unlike Bukkit.
				for (Object command : declared.keySet()) {
					commands.put((String) command, plugin);
				}
			}
			plugin.setEnabled(true);
		}
	}

	/**
	 * Runs a line typed at the console, without the slash: a command, or a tab completion when it ends in a tab.
	 */
	public void dispatch(String line) {
		boolean complete = line.endsWith("\t");
		String[] words = (complete ? line.substring(0, line.length() - 1) : line).split(" ", complete ? -1 : 0);
		if (words.length == 0 || words[0].isEmpty()) {
			return;
		}
		JavaPlugin plugin = commands.get(words[0]);
		if (plugin == null) {
			out.println("Unknown command: " + words[0]);
			return;
		}
		if (!plugin.isEnabled()) {
			out.println("The plug-in of the command " + words[0] + " is disabled.");
			return;
		}
		Command command = new Command(words[0]) {
		};
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		if (complete) {
			List<String> suggestions = plugin.onTabComplete(console, command, words[0], args);
			// Null gives no suggestions here; Bukkit then offers the names of online players.
			if (suggestions != null) {
				for (String suggestion : suggestions) {
					out.println(suggestion);
				}
			}
		} else {
			// The result is ignored; Bukkit sends the command's usage message when it is false.
			plugin.onCommand(console, command, words[0], args);
		}
	}

	public JavaPlugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public ServicesManager getServicesManager() {
		return this;
	}

	@Override
	public Logger getLogger() {
		return Logger.getLogger("Server");
	}

	/**
	 * Only onDisable runs; Bukkit also unregisters the plug-in's services and listeners.
	 */
	@Override
	public void disablePlugin(Plugin plugin) {
		((JavaPlugin) plugin).setEnabled(false);
	}

	@Override
	public <T> void register(Class<T> service, T provider) {
		services.put(service, new RegisteredServiceProvider<T>(provider));
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		return (RegisteredServiceProvider<T>) services.get(service);
	}
}
