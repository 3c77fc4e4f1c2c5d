/*
 * Checks the plug-in when no permission, chat or economy provider is registered. It must still
 * enable, leave all three providers null and log one notice for each. Its baseplugin command must
 * also answer permission checks, unknown words and tab completion at the console. Each test gets a
 * fresh server from the fixture rule, and start loads the plug-ins before the test body runs.
 */
package de.solrador.minecraft.baseplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.bukkit.standin.StandInServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The plug-in as the stand-in server starts it from plugin.yml, without Vault.
 */
public class DependencyLoaderTest {
	@Rule
	public ServerFixture fixture = new ServerFixture();

	@Before
	public void start() throws Exception {
		// Nothing is registered with the services manager before this call, which is what makes
		// all three lookups come back empty.
		fixture.server.loadPlugins();
	}

	@Test
	public void startsFromPluginYmlWithoutVault() {
		BasePlugin plugin = (BasePlugin) fixture.server.getPlugin("BasePlugin");
		assertTrue(plugin instanceof DependencyLoader);
		assertTrue(plugin.isEnabled());
		assertNull(plugin.getPermission());
		assertNull(plugin.getChat());
		assertNull(plugin.getEconomy());
		// The fixture stores each log message as one list entry, so contains compares whole
		// messages and these texts must match exactly.
		assertTrue(fixture.log.contains("Could not find any suitable permissions plugin."));
		assertTrue(fixture.log.contains("Could not find any suitable chat plugin."));
		assertTrue(fixture.log.contains("Could not find any suitable economy plugin."));
	}

	@Test
	public void infoNeedsThePermission() throws Exception {
		// The fixture clears the console permission property after each test, so the console
		// starts with no grant and the first call is refused.
		assertEquals("§eYou do not have permission to use this command.\n", fixture.type("baseplugin info"));

		// The list holds a second, unrelated entry besides baseplugin.info.
		System.setProperty(StandInServer.CONSOLE_PERMISSIONS, "other.permission, baseplugin.info");
		assertEquals("§aThis server is running §4BasePlugin.\n", fixture.type("baseplugin info"));
	}

	@Test
	public void answersUnknownAndBareCommands() throws Exception {
		assertEquals("§eThis command does not exist.\n", fixture.type("baseplugin nosuch"));
		// With no subcommand and no permission, the reply is the plural refusal instead of a list
		// of commands.
		assertEquals("§eYou do not have permission to use any of these commands.\n", fixture.type("baseplugin"));
	}

	@Test
	public void completesInfo() throws Exception {
		// A trailing tab asks for completions; a typed prefix and an empty word both print info.
		assertEquals("info\n", fixture.type("baseplugin i\t"));
		assertEquals("info\n", fixture.type("baseplugin \t"));
	}
}
