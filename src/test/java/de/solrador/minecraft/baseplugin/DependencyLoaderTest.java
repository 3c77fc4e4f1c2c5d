package de.solrador.minecraft.baseplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.standin.StandInServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in as the stand-in server starts it from plugin.yml, without Vault.
 */
public class DependencyLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	private final List<String> log = new ArrayList<>();
	private StandInServer server;

	@Before
	public void start() throws Exception {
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
		server = new StandInServer(folder.getRoot(), new PrintStream(console, true, "UTF-8"));
		server.loadPlugins();
	}

	@After
	public void clearPermissions() {
		System.clearProperty(StandInServer.CONSOLE_PERMISSIONS);
	}

	private String type(String line) throws Exception {
		console.reset();
		server.dispatch(line);
		return console.toString("UTF-8");
	}

	@Test
	public void startsFromPluginYmlWithoutVault() {
		BasePlugin plugin = (BasePlugin) server.getPlugin("BasePlugin");
		assertTrue(plugin instanceof DependencyLoader);
		assertTrue(plugin.isEnabled());
		assertNull(plugin.getPermission());
		assertNull(plugin.getChat());
		assertNull(plugin.getEconomy());
		assertTrue(log.contains("Could not find any suitable permissions plugin."));
		assertTrue(log.contains("Could not find any suitable chat plugin."));
		assertTrue(log.contains("Could not find any suitable economy plugin."));
	}

	@Test
	public void infoNeedsThePermission() throws Exception {
		assertEquals("§eYou do not have permission to use this command.\n", type("baseplugin info"));

		System.setProperty(StandInServer.CONSOLE_PERMISSIONS, "other.permission, baseplugin.info");
		assertEquals("§aThis server is running §4BasePlugin.\n", type("baseplugin info"));
	}

	@Test
	public void answersUnknownAndBareCommands() throws Exception {
		assertEquals("§eThis command does not exist.\n", type("baseplugin nosuch"));
		assertEquals("§eYou do not have permission to use any of these commands.\n", type("baseplugin"));
	}

	@Test
	public void completesInfo() throws Exception {
		assertEquals("info\n", type("baseplugin i\t"));
		assertEquals("info\n", type("baseplugin \t"));
	}
}
