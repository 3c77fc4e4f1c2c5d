/*
 * Adds file handling on top of BaseProperties: loadFromFile opens a reader on the path and hands
 * it to loadAndClose, and saveToFile opens a writer and hands it to storeAndClose. The overloads
 * fill in the platform default charset and no comment lines.
 */
package de.solrador.minecraft.common.properties.impl;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class FileProperties
        extends BaseProperties {

    public void loadFromFile(Path path, Charset charset)
            throws IOException {
        // A missing file raises FileNotFoundException before any reader is opened, so the loaded
        // map is left as it was.
        if (Files.exists(path)) {
            this.loadAndClose(Files.newBufferedReader(path, charset));
        } else {
            throw new FileNotFoundException();
        }
    }

    public void loadFromFile(Path path)
            throws IOException {
        this.loadFromFile(path, Charset.defaultCharset());
    }

    public void saveToFile(Path path, Charset charset, String[] comment)
            throws IOException {
        // Parent directories and the empty file are created first, so the writer can open the path
        // with WRITE, which does not create it.
        if (!Files.exists(path)) {
            Path parent = path.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.createFile(path);
        }

        // TRUNCATE_EXISTING removes older content, so the file holds only the current entries.
        this.storeAndClose(
                Files.newBufferedWriter(path, charset, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING),
                comment
        );
    }

    public void saveToFile(Path path, Charset charset)
            throws IOException {
        this.saveToFile(path, charset, null);
    }

    public void saveToFile(Path path, String[] comment)
            throws IOException {
        this.saveToFile(path, Charset.defaultCharset(), comment);
    }

    public void saveToFile(Path path)
            throws IOException {
        this.saveToFile(path, Charset.defaultCharset(), null);
    }

}
