package de.solrador.minecraft.common.properties;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Set;

/**
 * A simple key=value store that escapes line breaks, with merge support and reader or writer I/O.
 */
public interface Properties {

    void load(Reader reader) throws IOException;

    void loadAndClose(Reader reader) throws IOException;

    /**
     * Stores the properties as a string to the writer {@code writer}.
     *
     * @param writer
     *            the writer to write the data as a string in the properties format
     * @param comment
     *            comment lines to be written before the properties.
     * @throws IOException
     *             if writing to the writer fails.
     */
    void store(Writer writer, String[] comment) throws IOException;

    void storeAndClose(Writer writer, String[] comment) throws IOException;

    String getValue(String key);

    Set<String> getKeys();

    /**
     * Returns how many entries were copied; the single-argument form overwrites existing keys.
     */
    int mergeFrom(Properties p);

    int mergeFrom(Properties p, boolean overwrite);

    void addProperty(String key, String value);

    void removeProperty(String key);

    boolean hasKey(String key);

}
