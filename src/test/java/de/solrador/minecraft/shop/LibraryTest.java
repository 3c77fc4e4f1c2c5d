/*
 * Calls the library methods of BasePlugin through an enabled ShopPlugin. Covered are copying and
 * merging the language file, resolving keys with arguments and a prefix, reloading, and placing
 * the config file. The private logger is checked for its line format, rotation and lock handling,
 * followed by YAML loading, resource copying and disabling. Each test works in the plug-in's data
 * folder, which the fixture places in a temporary folder; write prepares files there before the
 * call under test.
 */
package de.solrador.minecraft.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.solrador.minecraft.baseplugin.ServerFixture;
import de.solrador.minecraft.common.language.Resolvable;
import de.solrador.minecraft.common.language.ResolvingException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The library calls of a plug-in that extends BasePlugin, enabled by the stand-in server.
 */
public class LibraryTest {
	@Rule
	public ServerFixture fixture = new ServerFixture();

	private ShopPlugin shop;
	private Path dataFolder;

	@Before
	public void start() throws Exception {
		fixture.server.loadPlugins();
		shop = (ShopPlugin) fixture.server.getPlugin("ShopPlugin");
		dataFolder = shop.getDataFolder().toPath();
	}

	private void write(final Path file, final String... lines) throws Exception {
		Files.createDirectories(file.getParent());
		// Files.write replaces the content of an existing file, so a test can overwrite a file the
		// plug-in already made.
		Files.write(file, Arrays.asList(lines), StandardCharsets.UTF_8);
	}

	@Test
	public void initLanguageFileCopiesAndResolves() throws Exception {
		shop.initLanguageFile();

		assertTrue(Files.exists(dataFolder.resolve("languagefile.txt")));
		// The argument fills the value's placeholder, as the %s in the edited files below shows.
		assertEquals("Hello Bob!", shop.getLang().resolve("greeting", "Bob"));
	}

	@Test
	public void languageMergeKeepsEditsAndAddsOnlyMissingKeys() throws Exception {
		write(dataFolder.resolve("languagefile.txt"), "greeting=Hi %s!", "own=Mine.");
		// The server file already exists, so its greeting and own stay. Only farewell, which it
		// lacks, comes from the jar, and that is the 1 in the log line.
		shop.initLanguageFile("languagefile.txt", StandardCharsets.UTF_8);

		final Resolvable lang = shop.getLang();
		assertEquals("Hi Bob!", lang.resolve("greeting", "Bob"));
		assertEquals("Bye.", lang.resolve("farewell"));
		assertEquals("Mine.", lang.resolve("own"));
		assertTrue(fixture.log.contains("Merged 1 language strings from the jar to the server."));
		try {
			// A key in neither file throws ResolvingException instead of returning null.
			lang.resolve("nosuch");
			fail();
		} catch (final ResolvingException e) {
			assertEquals("There was an error resolving the key nosuch.", e.getMessage());
		}
	}

	@Test
	public void prefixAndReload() throws Exception {
		shop.initLanguageFile("languagefile.txt", StandardCharsets.UTF_8);
		final Resolvable lang = shop.getLang();
		// The percent sign in the prefix is not read as a format sign: the prefix goes in front of
		// the resolved text unchanged.
		lang.setPrefix("[5% off] ");
		assertEquals("[5% off] Hello Bob!", lang.resolveWithPrefix("greeting", "Bob"));

		write(dataFolder.resolve("languagefile.txt"), "greeting=Welcome %s!");
		// reload reads the edited file again and keeps the prefix set before it.
		lang.reload();
		assertEquals("[5% off] Welcome Bob!", lang.resolveWithPrefix("greeting", "Bob"));
	}

	@Test
	public void initConfigFilePlacesTheDefaultOnce() throws Exception {
		shop.initConfigFile();
		assertEquals("The shop", shop.loadYamlFile(dataFolder.resolve("config.yml")).get("shop.name"));

		write(dataFolder.resolve("config.yml"), "shop:", "  name: Edited");
		// The second call keeps the edited file, so the default is placed only when config.yml is
		// missing.
		shop.initConfigFile();
		assertEquals("Edited", shop.loadYamlFile(dataFolder.resolve("config.yml")).get("shop.name"));
	}

	/**
	 * Logs one info and one fine record, closes the handlers so the file is flushed and its lock
	 * released, and then returns the file's lines.
	 */
	private List<String> logTo(final Path file, final String message) throws Exception {
		final Logger log = shop.getPrivateLogger(file);
		log.info(message);
		// This record must not reach the file, which the single asserted line below confirms.
		log.fine("fine");
		for (final Handler handler : log.getHandlers()) {
			handler.close();
		}
		return Files.readAllLines(dataFolder.resolve(file), StandardCharsets.UTF_8);
	}

	@Test
	public void privateLoggerWritesInfoToItsFileOnly() throws Exception {
		final List<String> lines = logTo(Paths.get("logs/shop.log"), "sold");

		assertEquals(1, lines.size());
		// Matches the BaseLogFormat line: the time as yyyy-MM-dd HH:mm:ss, the level in brackets,
		// then the message.
		assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[INFO\\] sold"));
		// The root handler of the fixture never saw the message, so the private logger keeps its
		// records away from the parent loggers.
		assertFalse(fixture.log.contains("sold"));
	}

	@Test
	public void privateLoggerRotatesAndRemovesAStaleLock() throws Exception {
		final Path logs = dataFolder.resolve("logs");
		// The date part of the rotated file names, taken when the test runs.
		final String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
		logTo(Paths.get("logs/shop.log"), "first");
		logTo(Paths.get("logs/shop.log"), "second");
		// A lock file left behind with content in it.
		write(logs.resolve("shop.log.lck"), "stale");
		final Logger log = shop.getPrivateLogger(Paths.get("logs/shop.log"));

		// The leftover lock is replaced by an empty one, so opening does not fail on it.
		assertEquals(0, Files.size(logs.resolve("shop.log.lck")));
		log.getHandlers()[0].close();
		// Each earlier log was moved to a file named with the date and a number in the order it
		// was written, first as .1 and second as .2.
		assertTrue(Files.readAllLines(logs.resolve("shop" + date + ".1.log")).get(0).endsWith("first"));
		assertTrue(Files.readAllLines(logs.resolve("shop" + date + ".2.log")).get(0).endsWith("second"));
	}

	@Test
	public void loadYamlFileCreatesAndLoads() throws Exception {
		final Path yaml = dataFolder.resolve("prices.yml");
		Files.createDirectories(dataFolder);
		// A missing file is created and yields no value rather than an error.
		assertEquals(null, shop.loadYamlFile(yaml).get("stone"));
		assertTrue(Files.exists(yaml));

		write(yaml, "stone: 5");
		// The YAML value loads as an Integer, so it equals the boxed int 5.
		assertEquals(5, shop.loadYamlFile(yaml).get("stone"));
	}

	@Test
	public void copyResourceToDataFolderKeepsAnExistingFile() throws Exception {
		// The target folder defaults does not exist yet when the resource is copied.
		final Path copy = shop.copyResourceToDataFolder("config.yml", dataFolder.resolve("defaults"));
		assertEquals(Files.readAllLines(copy), Arrays.asList("shop:", "  name: The shop"));

		write(copy, "kept: true");
		// The existing file is kept and not overwritten.
		shop.copyResourceToDataFolder("config.yml", dataFolder.resolve("defaults"));
		assertEquals(Arrays.asList("kept: true"), Files.readAllLines(copy));
		try {
			// A missing resource raises a RuntimeException with its name in the message.
			shop.copyResourceToDataFolder("nosuch.yml", dataFolder);
			fail();
		} catch (final RuntimeException e) {
			assertEquals("The resource identified by nosuch.yml could not be read.", e.getMessage());
		}
	}

	@Test
	public void disablePluginLogsAndDisables() throws Exception {
		shop.disablePlugin("The shop is closed.");

		assertTrue(fixture.log.contains("The shop is closed."));
		assertFalse(shop.isEnabled());
		// Commands of the disabled plug-in are answered with this line instead of being run.
		assertEquals("The plug-in of the command shop is disabled.\n", fixture.type("shop buy stone"));
	}
}
