package de.solrador.minecraft.baseplugin;

import de.solrador.minecraft.baseplugin.util.PluginUtil;
import de.solrador.minecraft.common.commandhandler.manager.CommandHolder;
import de.solrador.minecraft.common.commandhandler.manager.CommandManager;
import de.solrador.minecraft.common.commandhandler.manager.CommandRegistrationException;
import de.solrador.minecraft.common.commandhandler.manager.impl.DefaultCommandManager;
import de.solrador.minecraft.common.language.Resolvable;
import de.solrador.minecraft.common.language.StringResolver;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Base implementation of the Bukkit JavaPlugin.<br>
 * It supports the following:
 * <ul>
 * <li>A command manager that enables command execution via #onCommand(CommandSender sender, Command command, String
 * label, String[] args) and command tab completion via #onTabComplete(CommandSender sender, Command command, String
 * alias, String[] args) methods.</li>
 * <li>Basic support when using vault. Currently, the following functionality is exposed:
 * <ul>
 * <li>getPermission()</li>
 * <li>getEconomy()</li>
 * <li>getChat()</li>
 * </ul>
 * </li>
 * </ul>
 */
public class BasePlugin extends JavaPlugin {
	/** The command manager exposed and used for command executions. */
	private static CommandManager commandManager;

	/** The default name of the language file. */
	private static final String DEFAULT_LANGUAGE_FILE = "languagefile.txt";

	/** The actual language string resolver. */
	private Resolvable lang;

	/** The Vault permission provider. */
	private static Permission permission = null;

	/** The Vault economy provider. */
	private static Economy economy = null;

	/** The Vault chat provider. */
	private static Chat chat = null;

	/** Flag that stores, if the vault-related initializations were already done. */
	private static boolean vaultLoaded = false;

	/**
	 * Loads the command manager which is used for command execution.
	 */
	private void loadCommandManager() {
		// Uses whatever permission provider loadVault found, so loadVault must run first; with no
		// permission plugin the manager is built with null.
		commandManager = new DefaultCommandManager(permission);
	}

	/**
	 * Copies the resource from the jar file to the data folder.
	 *
	 * @param fileName The name of the resource file.
	 * @param targetPath The path to the data folder.
	 * @return The path of the copied file.
	 * @throws IOException Thrown when an I/O error occurs.
	 */
	public Path copyResourceToDataFolder(final String fileName, final Path targetPath) throws IOException {
		// Resolves fileName against targetPath. An existing file is kept and not overwritten.
		return PluginUtil.copyResourceToDataFolder(getClassLoader(), fileName, targetPath);
	}

	/**
	 * Disables the current plugin. If you want to write a message to the log file too, use #disablePlugin(String
	 * message) and provide the message.
	 *
	 * @see BasePlugin#disablePlugin(String)
	 */
	public void disablePlugin() {
		getServer().getPluginManager().disablePlugin(this);
	}

	/**
	 * Stops the plugin and writes the provided message to the log file.
	 *
	 * @param message The message to write.
	 * @see BasePlugin#disablePlugin()
	 */
	public void disablePlugin(final String message) {
		// Logged before disabling so the reason is written while the plugin is still active.
		getLogger().severe(message);
		disablePlugin();
	}

	/**
	 * Returns the instance of a Vault chat provider. If you want to get the current chat value for a user, you might
	 * want to use:
	 *
	 * <pre>
	 * <code>
	 * getChat().get(...);
	 * </code>
	 * </pre>
	 *
	 * The result depends on the used chat plugin.
	 *
	 * @return The instance of a Vault chat provider. Null, if there is none.
	 */
	public Chat getChat() {
		// Null until onEnable has run, and stays null if no chat provider was registered at that
		// time.
		return chat;
	}

	/**
	 * Returns the instance of a Vault economy provider. If you want to get the current money value for a user, you might
	 * want to use:
	 *
	 * <pre>
	 * <code>
	 * getEconomy().get(...);
	 * </code>
	 * </pre>
	 *
	 * The result depends on the used economy plugin.
	 *
	 * @return The instance of a Vault economy provider. Null, if there is none.
	 */
	public Economy getEconomy() {
		// Null until onEnable has run, and stays null if no economy provider was registered at
		// that time.
		return economy;
	}

	/**
	 * Returns the instance of a Vault permission provider. If you want to check, if a player posses a certain
	 * permission, you might want to use:
	 *
	 * <pre>
	 * <code>
	 * getPermission().has(...);
	 * </code>
	 * </pre>
	 *
	 * The result depends on the used permission plugin.
	 *
	 * @return The instance of a Vault permission provider. Null, if there is none.
	 */
	public Permission getPermission() {
		// Null until onEnable has run, and stays null if no permission provider was registered at
		// that time.
		return permission;
	}

	/**
	 * Returns a private logger (e.g., the plugin-dir/{the plugin-name}/[the provided fileName]).
	 *
	 * @param fileName The name of the logfile. The actual name of the file is created internally when logging.
	 * @return A private logger for this plugin.
	 * @throws IOException Thrown, when an I/O error occurs.
	 *
	 * @see FileHandler
	 */
	public Logger getPrivateLogger(final Path fileName) throws IOException {
		// When we do not want the logs to be visible on the console or in the server-log file all-together,
		// we need to create a new logger that manages this for us.

		// First, check, if there still is the .lck file from the last run lying around, and delete it.
		Path logFile = getDataFolder().toPath().resolve(fileName);
		// The order matters: stale lock, then rotate, then directories, then the handler. A
		// leftover .lck would make FileHandler add a unique number to the name instead of writing
		// to logFile.
		PluginUtil.deleteLockFile(logFile);

		// Rename the file in-case it exists
		PluginUtil.renameLogFile(logFile);

		// Now, create the parent directories of the log file.
		PluginUtil.createDirectoriesForFile(logFile);

		// Next, create a private logger.
		final Logger log = Logger.getAnonymousLogger();
		// Keeps records out of the console and the server log; only the file handler below
		// receives them.
		log.setUseParentHandlers(false);
		// Records below INFO (FINE and lower) are dropped.
		log.setLevel(Level.INFO);

		// FileHandler does not append by default, so earlier content survives only because
		// renameLogFile moved it aside.
		final FileHandler fh = new FileHandler(logFile.toString());
		fh.setFormatter(new BaseLogFormat());

		log.addHandler(fh);
		return log;
	}

	/**
	 * Loads the Vault library objects. Used, to load the different permission plugins.
	 */
	private void loadVault() {
		// Lookups happen only once because the flag is static; later enables reuse the first
		// providers found.
		if (vaultLoaded) {
			return;
		}

		// Check the permission plugin
		final RegisteredServiceProvider<Permission> permissionProvider = getServer().getServicesManager()
				.getRegistration(Permission.class);

		if (permissionProvider != null) {
			permission = permissionProvider.getProvider();
			getLogger().info("Loaded the following permissions plugin: " + permission.getClass().getName());
		} else {
			getLogger().info("Could not find any suitable permissions plugin.");
		}

		// Check the chat plugin
		final RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(
				Chat.class);
		if (chatProvider != null) {
			chat = chatProvider.getProvider();
			getLogger().info("Loaded the following chat plugin: " + chat.getClass().getName());
		} else {
			getLogger().info("Could not find any suitable chat plugin.");
		}

		// Check the economy plugin
		final RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(
				Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
			getLogger().info("Loaded the following economy plugin: " + economy.getClass().getName());
		} else {
			getLogger().info("Could not find any suitable economy plugin.");
		}

		// Set even when no provider was found, so a provider registered later is never picked up.
		vaultLoaded = true;
	}

	/**
	 * Loads a yaml file.
	 *
	 * @param fileName File name of the yaml file.
	 * @return The loaded yaml file.
	 * @throws IOException Thrown when an I/O error occurs.
	 * @throws InvalidConfigurationException Thrown, when the configuration format of the file is invalid.
	 */
	public YamlConfiguration loadYamlFile(final Path fileName) throws IOException, InvalidConfigurationException {
		// Create the file if it does not exist.
		if (!Files.exists(fileName)) {
			// Gives an empty file and an empty configuration on first load. The parent directory
			// must already exist.
			Files.createFile(fileName);
		}

		final YamlConfiguration configuration = new YamlConfiguration();
		configuration.load(fileName.toFile());
		return configuration;
	}

	@Override
	public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
		// Needs onEnable to have run; before that commandManager is null.
		return commandManager.executeCommandForString(sender, command, label, args);
	}

	@Override
	public List<String> onTabComplete(final CommandSender sender, final Command command, final String alias,
			final String[] args) {
		return commandManager.onTabComplete(sender, command, alias, args);
	}

	@Override
	public void onEnable() {
		loadVault();
		// The manager is static and created only once; later enables keep the first instance and
		// its permission provider.
		if (commandManager == null) {
			loadCommandManager();
		}
	}

	/**
	 * Creates the data folder for the plugin, if no such folder exists.
	 *
	 * @throws IOException Thrown, when an I/O error occurs.
	 *
	 * @see BasePlugin#initConfigFile()
	 * @see BasePlugin#initLanguageFile()
	 */
	private void createDataFolder() throws IOException {
		final Path dataFolder = getDataFolder().toPath();

		if (!Files.exists(dataFolder)) {
			// Also creates any missing parent directories.
			Files.createDirectories(dataFolder);
		}
	}

	/**
	 * Initializes the default config file.<br> Copies the default config file (<code>config.yml</code>) on the base of
	 * the plugin data folder. Furthermore, the function takes care of that the data folder exists.
	 *
	 * @throws IllegalStateException Thrown, if an error arised while initializing the file.
	 */
	public void initConfigFile() {
		try {
			createDataFolder();
			// saveDefaultConfig leaves an existing config.yml untouched, so server edits survive.
			saveDefaultConfig();
		} catch (final IOException e) {
			// Only IOException from createDataFolder is wrapped here. The RuntimeExceptions thrown
			// by PluginUtil pass through unwrapped.
			throw new IllegalStateException("Error initializing the config file.", e);
		}
	}

	/**
	 * Initializes the language file of the plugin.<br>
	 * Copies the language file, passed as resource name, into the plugin's data directory (<code>plugin-data-directory
	 * /[languageFile]</code>). Furthermore, creates the data folder, if it does not exist.
	 *
	 * @param languageFile The name of the language file, to copy.
	 * @param charset The encoding of the file.
	 * @throws IllegalStateException Thrown, if an error arised while initializing the file.
	 *
	 * @see BasePlugin#initLanguageFile()
	 */
	public void initLanguageFile(final String languageFile, final Charset charset) {
		try {
			createDataFolder();

			// An existing server copy is kept, and the merge below adds keys that only the jar
			// version has.
			final Path languageFileCopy = copyResourceToDataFolder(languageFile, getDataFolder().toPath());

			// Merge all values from the jar file languagefile+
			// into the one, loaded from the server.
			final int merged = PluginUtil.mergePropertyFiles(getResource(languageFile), languageFileCopy, charset);

			// Zero means the server copy already had every key from the jar.
			if (merged > 0) {
				getLogger().info(String.format("Merged %d language strings from the jar to the server.", merged));
			}

			// Until this runs, getLang returns null.
			this.lang = new StringResolver(languageFileCopy, charset);
		} catch (final IOException e) {
			throw new IllegalStateException("Error initializing the language file.", e);
		}
	}

	/**
	 * Initializes the language file of the plugin.<br> Copies the used language file (<code>languagefile.txt</code>)
	 * assuming the default charset, into the plugin's data directory (<code>plugin-data-directory /languagefile.txt</code>).
	 * Furthermore, creates the data folder, if it does not exist.
	 *
	 * @throws IllegalStateException Thrown, if an error arised while initializing the file.
	 *
	 * @see BasePlugin#initLanguageFile(String, Charset)
	 */
	public void initLanguageFile() {
		// Uses the platform default charset, so the same file can be read differently on servers
		// with other defaults.
		initLanguageFile(BasePlugin.DEFAULT_LANGUAGE_FILE, Charset.defaultCharset());
	}

	/**
	 * Utility function to register a command holder. Instead of using the field commandManager use this method from
	 * subclasses to register a certain command handler.
	 *
	 * @param commandHolder The instance of the command holder to register.
	 */
	public void registerCommand(final CommandHolder commandHolder) {
		try {
			commandManager.registerCommand(commandHolder);
		} catch (final CommandRegistrationException ex) {
			// Registration errors are logged and swallowed; the plugin keeps running without that
			// holder's commands.
			getLogger()
					.info(
							"The following errors happened while registering the class " + commandHolder.getClass().toString()
							+ ":");

			// Write all messages to the the log.
			for (final String error : ex.getAllErrors()) {
				getLogger().info(error);
			}
		}
	}

	/**
	 * Returns the language resolver to e.g., send messages in the correct language to the user.
	 *
	 * @return The language resolver.
	 */
	public Resolvable getLang() {
		// Null unless one of the initLanguageFile methods has been called.
		return lang;
	}
}
