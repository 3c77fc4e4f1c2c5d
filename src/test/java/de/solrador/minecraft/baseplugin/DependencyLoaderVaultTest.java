/*
 * Registers its own permission, chat and economy providers, then loads the plug-ins. It checks
 * that the plug-in holds those exact instances, logs each one by class name and lets the
 * permission provider decide command access. The registrations come before loadPlugins so they are
 * in place when the plug-in enables.
 */
package de.solrador.minecraft.baseplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.command.CommandSender;
import org.junit.Rule;
import org.junit.Test;

/**
 * The plug-in started by a server on which Vault providers are registered.
 */
public class DependencyLoaderVaultTest {
	@Rule
	public ServerFixture fixture = new ServerFixture();

	/** Grants baseplugin.info to everyone. */
	public static class GrantingPermission extends Permission {
		@Override
		public boolean has(CommandSender sender, String permission) {
			// Grants baseplugin.info and nothing else, so any other permission check through this
			// provider fails.
			return "baseplugin.info".equals(permission);
		}
	}

	@Test
	public void usesTheVaultProviders() throws Exception {
		Permission permission = new GrantingPermission();
		// Each anonymous subclass has its own generated class name, which the log lines below must
		// show.
		Chat chat = new Chat() {
		};
		Economy economy = new Economy() {
		};
		fixture.server.getServicesManager().register(Permission.class, permission);
		fixture.server.getServicesManager().register(Chat.class, chat);
		fixture.server.getServicesManager().register(Economy.class, economy);
		fixture.server.loadPlugins();

		BasePlugin plugin = (BasePlugin) fixture.server.getPlugin("BasePlugin");
		assertSame(permission, plugin.getPermission());
		assertSame(chat, plugin.getChat());
		assertSame(economy, plugin.getEconomy());
		// Class.getName gives the binary name, so the nested class shows with a dollar sign before
		// GrantingPermission.
		assertTrue(fixture.log.contains("Loaded the following permissions plugin: " + GrantingPermission.class.getName()));
		assertTrue(fixture.log.contains("Loaded the following chat plugin: " + chat.getClass().getName()));
		assertTrue(fixture.log.contains("Loaded the following economy plugin: " + economy.getClass().getName()));

		// No console permission property is set here, unlike the grant in DependencyLoaderTest, so
		// the granted answer rests on GrantingPermission.
		assertEquals("§aThis server is running §4BasePlugin.\n", fixture.type("baseplugin info"));
	}
}
