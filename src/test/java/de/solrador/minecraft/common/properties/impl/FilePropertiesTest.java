/*
 * Covers reading and writing properties. It parses lines with comments, blank lines, escaped line
 * breaks and extra equals signs. It saves to a folder that does not exist yet with a header
 * comment and loads the file back. It also merges one set into another with and without
 * overwriting, and refuses bad keys and bad lines.
 */
package de.solrador.minecraft.common.properties.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.InvalidParameterException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilePropertiesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsStoresAndSavesToANewFolder() throws Exception {
		final FileProperties properties = new FileProperties();
		// Only the first equals sign splits key from value, so sum holds 1+1=2. The backslash
		// escapes load as real line breaks, and the hash line and the blank line are skipped.
		properties.load(new StringReader("# a comment\n\nsum=1+1=2\nlines=one\\ntwo\\r\n"));
		assertEquals("1+1=2", properties.getValue("sum"));
		assertEquals("one\ntwo\r", properties.getValue("lines"));
		assertFalse(properties.hasKey("# a comment"));

		final Path file = folder.getRoot().toPath().resolve("new/folder/shop.properties");
		// The folders new/folder do not exist yet, so the save has to create them.
		properties.saveToFile(file, StandardCharsets.UTF_8, new String[] {"Saved"});
		assertEquals("# Saved", Files.readAllLines(file).get(0));
		// Three lines hold the header and one line each for sum and lines, so the breaks in lines
		// are escaped again to keep it on a single line.
		assertEquals(3, Files.readAllLines(file).size());

		final FileProperties loaded = new FileProperties();
		loaded.loadFromFile(file, StandardCharsets.UTF_8);
		assertEquals(properties.getKeys(), loaded.getKeys());
		assertEquals("one\ntwo\r", loaded.getValue("lines"));
	}

	@Test
	public void mergesWithAndWithoutOverwrite() {
		final BaseProperties target = new BaseProperties();
		target.addProperty("kept", "server");
		final BaseProperties source = new BaseProperties();
		source.addProperty("kept", "jar");
		source.addProperty("added", "jar");

		// Without overwrite only added is new, so 1 is returned and kept stays server. The
		// one-argument call overwrites, writes both keys and returns 2.
		assertEquals(1, target.mergeFrom(source, false));
		assertEquals("server", target.getValue("kept"));
		assertEquals("jar", target.getValue("added"));
		assertEquals(2, target.mergeFrom(source));
		assertEquals("jar", target.getValue("kept"));
	}

	@Test
	public void refusesAKeyWithEqualsAndALineWithout() {
		final BaseProperties properties = new BaseProperties();
		try {
			properties.addProperty("a=b", "c");
			fail();
		} catch (final InvalidParameterException e) {
			// The refused key leaves the set empty, so the check runs before anything is stored.
			assertTrue(properties.getKeys().isEmpty());
		}
		try {
			// The valid first line does not help: one line without an equals sign fails the whole
			// read with an IOException.
			properties.load(new StringReader("a=b\nno separator\n"));
			fail();
		} catch (final IOException e) {
			assertEquals("The format of the provided data is invalid. Cannot read properties!", e.getMessage());
		}
	}
}
