package de.solrador.minecraft.baseplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.bukkit.standin.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in started by a server on which Vault providers are registered.
 */
public class DependencyLoaderVaultTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Grants baseplugin.info to everyone. */
	public static class GrantingPermission extends Permission {
		@Override
		public boolean has(CommandSender sender, String permission) {
			return "baseplugin.info".equals(permission);
		}
	}

	@Test
	public void usesTheVaultProviders() throws Exception {
		final List<String> log = new ArrayList<>();
		Logger.getLogger("BasePlugin").addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		StandInServer server = new StandInServer(folder.getRoot(), new PrintStream(console, true, "UTF-8"));
		Permission permission = new GrantingPermission();
		Chat chat = new Chat() {
		};
		Economy economy = new Economy() {
		};
		server.getServicesManager().register(Permission.class, permission);
		server.getServicesManager().register(Chat.class, chat);
		server.getServicesManager().register(Economy.class, economy);
		server.loadPlugins();

		BasePlugin plugin = (BasePlugin) server.getPlugin("BasePlugin");
		assertSame(permission, plugin.getPermission());
		assertSame(chat, plugin.getChat());
		assertSame(economy, plugin.getEconomy());
		assertTrue(log.contains("Loaded the following permissions plugin: " + GrantingPermission.class.getName()));
		assertTrue(log.contains("Loaded the following chat plugin: " + chat.getClass().getName()));
		assertTrue(log.contains("Loaded the following economy plugin: " + economy.getClass().getName()));

		server.dispatch("baseplugin info");
		assertEquals("§aThis server is running §4BasePlugin.\n", console.toString("UTF-8"));
	}
}
