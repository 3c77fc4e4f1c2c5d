package de.solrador.minecraft.baseplugin.util;

import de.solrador.minecraft.common.properties.Properties;
import de.solrador.minecraft.common.properties.impl.BaseProperties;
import de.solrador.minecraft.common.properties.impl.FileProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PluginUtil {
	/**
	 * Name before the dot, yyyyMMdd date, counter, extension. For example, "server.log" becomes
	 * "server" + date + ".1.log".
	 */
	public static final String FILE_NAME_FORMAT = "%s%s.%d.%s";

	private PluginUtil() {
	}

	/**
	 * Copies the file, with the provided name from the source, into the data folder.
	 *
	 * @param cl The classloader that is used to retrieve the resource.
	 * @param fileName The name of the original file to copy.
	 * @param targetFolder The folder where the file is placed in.
	 * @return The new file name of the placed file.
	 */
	public static Path copyResourceToDataFolder(final ClassLoader cl, final String fileName, final Path targetFolder) {
		return copyFileToDataFolder(cl, fileName, targetFolder, false);
	}

	/**
	 * Copies the file, with the provided name from the source, into the target folder. The method resolves the path
	 * against the target folder (so in case you add full path to the fileName, you might get full path in the data
	 * folder too!).
	 *
	 * @param cl The classloader that is used to retrieve the resource.
	 * @param resourceName The name of the original file to copy.
	 * @param targetFolder The folder where the file is placed in.
	 * @param replace Flag that forces the overwrite of an existing file.
	 * @return The new file name of the placed file.
	 *
	 * @throws IllegalArgumentException Thrown, when no source file name or no target folder is defined.
	 */
	public static Path copyFileToDataFolder(final ClassLoader cl, final String resourceName, final Path targetFolder,
			final boolean replace) {
		// Both null and empty names are rejected.
		if (resourceName == null || "".equals(resourceName)) {
			throw new IllegalArgumentException("You need to provide a source file name.");
		}

		if (targetFolder == null) {
			throw new IllegalArgumentException("The destination is not defined.");
		}

		// A resource name containing folders creates the same folders under targetFolder.
		final Path targetFile = targetFolder.resolve(resourceName);

		// Create the directories if needed.
		createDirectoriesForFile(targetFile);

		// Place the file if needed.
		if (replace || !Files.exists(targetFile)) {
			// The resource is opened only when a copy is actually needed.
			final InputStream is = cl.getResourceAsStream(resourceName);

			if (is == null) {
				// Unchecked rather than IOException, so callers catching IOException do not see
				// it.
				throw new RuntimeException(String.format("The resource identified by %s could not be read.",
						resourceName));
			}

			try (final InputStream resource = is) {
				// REPLACE_EXISTING is needed when replace is true and the file is already there.
				Files.copy(resource, targetFile, StandardCopyOption.REPLACE_EXISTING);
			} catch (final IOException e) {
				throw new RuntimeException(e);
			}
		}

		// Also catches the case where the copy reported success but no file exists.
		if (!Files.exists(targetFile)) {
			throw new RuntimeException(String.format("Could not copy file %s to directory %s.", resourceName,
					targetFolder.toString()));
		}

		return targetFile;
	}

	/**
	 * Creates the parent directories of the provided file.
	 *
	 * @param file The file to extract the parent folders from.
	 */
	public static void createDirectoriesForFile(final Path file) {
		final Path parent = file.getParent();
		try {
			Files.createDirectories(parent);
		} catch (final IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Renames the given log file according to the format ([nameBeforeLastDot] + current date + i + [nameAfterLastDot]).
	 * If the file does not exist, nothing happens.
	 *
	 * @param original The file to rename.
	 *
	 * @throws IOException Thrown, if an I/O error occurs.
	 */
	public static void renameLogFile(final Path original) throws IOException {
		// A missing file is a no-op, which covers the first run.
		if (!Files.exists(original)) {
			return;
		}

		// Check for format - name.fileending. Here, the fileending is the log. That is why we take the last dot in
		// the file name.
		final String fullFileName = original.getFileName().toString();
		// The name must contain a dot. With several dots only the last counts: "a.b.log" splits
		// into "a.b" and "log".
		final int lastDot = fullFileName.lastIndexOf(".");
		final String nameBeforeDot = fullFileName.substring(0, lastDot);
		final String nameAfterDot = fullFileName.substring(lastDot + 1, fullFileName.length());

		// Calculate the date string
		final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		// Uses the default time zone of the JVM.
		final String date = dateFormat.format(new Date());

		// For the created file names, determine if they are in use or not.
		int i = 1;

		// Make sure we are operating in the same directory.
		final Path parent = original.getParent();

		// When we pass it, we know we have a unique filename.
		Path renamed = getPathByFormat(nameBeforeDot, nameAfterDot, parent, i, date);

		// Counts up from 1 until a free name is found, so several rotations on one day get .1, .2,
		// .3.
		while (Files.exists(renamed)) {
			i++;
			renamed = getPathByFormat(nameBeforeDot, nameAfterDot, parent, i, date);
		}

		// Move the original file to the unique name in the same directory.
		Files.move(original, renamed);
	}

	/**
	 * Returns a path based on the format passed and using the parameters passed. If you pass a valid parent, the path
	 * points to a file in this dir, otherwise we call {@link Paths}.get, which assumes the application dir.
	 *
	 * @param nameBeforeDot The name before the dot of the file to crate the path representation for.
	 * @param nameAfterDot The name after the dot of the file to create the path representation for.
	 * @param parent The parent directory of the file.
	 * @param i The count to include.
	 * @param date The current date.
	 * @return The path of the renamed file.
	 */
	private static Path getPathByFormat(final String nameBeforeDot, final String nameAfterDot, final Path parent,
			final int i, final String date) {
		final String fileName = String.format(PluginUtil.FILE_NAME_FORMAT, nameBeforeDot, date, i, nameAfterDot);
		final Path renamed;

		if (parent == null) {
			// Without a parent the name is relative to the working directory.
			renamed = Paths.get(fileName);
		} else {
			renamed = parent.resolve(fileName);
		}
		return renamed;
	}

	/**
	 * Deletes the file's lock file. Follows the naming convention <i>filename.extension.lck</i>.
	 *
	 * @param logFile The file to delete the locking file from.
	 *
	 * @throws IOException Thrown, if an I/O error occurs.
	 */
	public static void deleteLockFile(final Path logFile) throws IOException {
		// Append the .lck-ending to the file.
		final String lockFileName = logFile.getFileName().toString().concat(".lck");

		// Get the parent dir of the file
		// Build a new path to get the right file name.
		final Path parent = logFile.getParent();
		final Path lockFile;
		if (parent == null) {
			// Application dir.
			lockFile = Paths.get(lockFileName);
		} else {
			lockFile = parent.resolve(lockFileName);
		}

		// No error when there is no lock file.
		Files.deleteIfExists(lockFile);
	}

	/**
	 * Merges a source property stream with a target property file. At the end of the merge process, the merged
	 * properties are saved back to the target file.
	 *
	 * @param source The source file where to load the properties from.
	 * @param target The target file where to load the properties to.
	 * @param charset The charset used to load the properties.
	 * @return The numbers of properties loaded from the source into the target file.
	 */
	public static int mergePropertyFiles(final InputStream source, final Path target, final Charset charset) {
		try {
			// Load the properties from the jar.
			final Properties sourceProperties = new BaseProperties();
			// loadAndClose also closes the source stream.
			sourceProperties.loadAndClose(new InputStreamReader(source, charset));

			// Load the target file.
			final FileProperties targetProperties = new FileProperties();
			targetProperties.loadFromFile(target, charset);

			final int mergedProperties = targetProperties.mergeFrom(sourceProperties, false);

			// Store it again.
			targetProperties.saveToFile(target, charset);

			return mergedProperties;
		} catch (final IOException e) {
			// Wrapped unchecked, so initLanguageFile's IOException handler does not see it.
			throw new RuntimeException(e);
		}
	}
}
