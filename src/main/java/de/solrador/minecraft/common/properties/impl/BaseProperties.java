/*
 * Keeps string properties in a hash map and reads or writes them in a line format of key=value,
 * where carriage returns and line feeds are escaped as backslash-r and backslash-n. load and store
 * do the parsing and writing, the AndClose variants wrap them and always close the stream, and the
 * remaining methods query or change the map directly. Because load clears the map first, a load
 * replaces earlier content instead of adding to it.
 */
package de.solrador.minecraft.common.properties.impl;

import de.solrador.minecraft.common.properties.Properties;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.security.InvalidParameterException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseProperties implements Properties {

    /**
     * Holds the only state; every load, merge, add and remove works on this one map.
     */
    private Map<String, String> keyValueMap = new HashMap<String, String>();

    /**
     * @see java.util.Properties#load(java.io.Reader)
     */
    @Override
    public void load(Reader reader) throws IOException {
        // Cleared before parsing, so if a malformed line throws later, the lines read before it
        // stay loaded.
        this.keyValueMap.clear();

        BufferedReader bufferedReader;
        // An existing BufferedReader is used as it is, so the caller's reader is not wrapped a
        // second time.
        if (reader instanceof BufferedReader) {
            bufferedReader = (BufferedReader) reader;
        } else {
            bufferedReader = new BufferedReader(reader);
        }
        this.loadContent(bufferedReader);
    }

    @Override
    public void loadAndClose(Reader reader) throws IOException {
        try {
            this.load(reader);
        } finally {
            // Closing in finally releases the reader even when loading throws.
            this.closeSilently(reader);
        }
    }

    /**
     * A failing close is ignored, so it cannot replace an exception already thrown by load or
     * store.
     */
    private void closeSilently(Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // intentionally swallow the exception
        }
    }

    private void loadContent(BufferedReader bufferedReader) throws IOException {
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            // Blank lines and lines starting with # after trimming are skipped.
            if (line.trim().isEmpty() || line.trim()
                    .startsWith("#")) {
                continue;
            }

            // Splits at the first equals sign, so the value may contain more of them: "a=b=c"
            // gives key "a" and value "b=c".
            int separatorPosition = line.indexOf("=");
            if (separatorPosition < 0) {
                throw new IOException("The format of the provided data is invalid. Cannot read properties!");
            }

            // Neither part is trimmed, so "name = x" stores the key "name " and the value " x".
            String key = line.substring(0, separatorPosition);
            key = this.loadSpecialCharacters(key);
            String value = line.substring(separatorPosition + 1, line.length());
            value = this.loadSpecialCharacters(value);

            this.keyValueMap.put(key,
                    value
            );
        }
    }

    /**
     * Stores the properties as a string to the writer {@code writer}.
     *
     * @param writer
     *            the writer to write the data as a string in the properties
     *            format
     * @param commentLines
     *            comment lines to be written before the properties.
     * @throws IOException
     *             if writing to the writer fails.
     * @see java.util.Properties#store(java.io.Writer, java.lang.String)
     */
    @Override
    public void store(Writer writer, String[] commentLines) throws IOException {
        // A null array writes no comment lines; each given line is prefixed with "# " so
        // loadContent skips it on reading.
        if (commentLines != null) {
            for (String comment : commentLines) {
                writer.write("# " + comment + System.lineSeparator());
            }
        }
        // Entries come out in the map's iteration order, which need not match the order they were
        // loaded or added in.
        for (String key : this.keyValueMap.keySet()) {
            String escapedKey = this.replaceSpecialCharacters(key);
            String value = replaceSpecialCharacters(this.keyValueMap.get(key));

            // Keys and values are escaped first so that each entry stays on one line and
            // loadContent can read it back.
            writer.write(escapedKey + "=" + value + System.lineSeparator());
        }
    }

    @Override
    public void storeAndClose(Writer writer, String[] comment) throws IOException {
        try {
            this.store(writer, comment);
        } finally {
            this.closeSilently(writer);
        }
    }

    @Override
    public String getValue(String key) {
        return this.keyValueMap.get(key);
    }

    @Override
    public Set<String> getKeys() {
        // Returns a read-only view of the live key set, so later changes to the map show through
        // it.
        return Collections.unmodifiableSet(this.keyValueMap.keySet());
    }

    @Override
    public int mergeFrom(Properties p) {
        return this.mergeFrom(p, true);
    }

    @Override
    public int mergeFrom(Properties p, boolean overwrite) {
        // Counts only the keys actually written: with this holding a and p holding a and b,
        // overwrite true gives 2 and false gives 1.
        int merged = 0;
        for (String key : p.getKeys()) {
            if (!overwrite && this.keyValueMap.containsKey(key)) {
                continue;
            }
            this.keyValueMap.put(key,
                    p.getValue(key)
            );
            merged++;
        }
        return merged;
    }

    @Override
    public void addProperty(String key, String value) {
        // Rejects an equals sign in the key, because loadContent splits each line at the first one
        // and would read such a key back split in two.
        if (key.contains("=")) {
            throw new InvalidParameterException("The key of a property may not contain an equals character.");
        }
        this.keyValueMap.put(key, value);
    }

    /**
     * Escapes every occurrence of \r and \n with \\r and \\n
     *
     * @param string
     *            the string to escape the special characters
     * @return the escaped string
     */
    private String replaceSpecialCharacters(String string) {
        // Carriage returns are replaced before line feeds; together they turn "x\r\ny" into x\r\ny
        // written on a single line.
        if (string.contains("\r")) {
            string = string.replace("\r", "\\r");
        }
        if (string.contains("\n")) {
            string = string.replace("\n", "\\n");
        }
        return string;
    }

    /**
     * Reverses replaceSpecialCharacters when loading, turning the two-character sequences back
     * into carriage return and line feed.
     */
    private String loadSpecialCharacters(String string) {
        if (string.contains("\\r")) {
            string = string.replace("\\r", "\r");
        }
        if (string.contains("\\n")) {
            string = string.replace("\\n", "\n");
        }
        return string;
    }

    @Override
    public void removeProperty(String key) {
        this.keyValueMap.remove(key);
    }

    @Override
    public boolean hasKey(String key) {
        return this.keyValueMap.containsKey(key);
    }

}
