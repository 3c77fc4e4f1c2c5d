package de.solrador.minecraft.common.language;

import de.solrador.minecraft.common.properties.impl.FileProperties;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Path;

public class StringResolver implements Resolvable
{

    /**
     * Initialises and with the locales found in the file path {@code path}
     * and the {@link Charset charset} {@code charset}.
     * 
     * @param path
     *            the file where the properties file must be located
     * @param charset
     *            the {@link Charset charset} which is used to parse the file
     *            with
     */
    public StringResolver(Path path, Charset charset)
    {
        this.path = path;
        this.charset = charset;

        // With a null path nothing is loaded and initialized stays false, so every later resolve
        // throws.
        if (path != null)
        {
            this.properties = new FileProperties();
            this.readStrings();
            this.initialized = true;
        }
    }

    /**
     * Reads the strings/properties from the file provided in the constructor.
     * If the file cannot be read, a {@link ResolvingException resolving
     * exception} is thrown.
     */
    private void readStrings()
    {
        // Guards reload on an instance built without a path, where properties is null.
        if (this.path == null) return;
        try
        {
            // A missing file comes back as FileNotFoundException and is wrapped like any other
            // read error.
            this.properties.loadFromFile(this.path, this.charset);
        }
        catch (IOException e)
        {
            throw new ResolvingException("Error reading string from file.", e);
        }
    }

    /**
     * Reloads the string properties of the {@link StringResolver resolver}.
     * If the properties are not found, a {@link ResolvingException resolving
     * exception} is thrown.
     */
    @Override
    public void reload()
    {
        this.readStrings();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String resolve(String input, Object... params)
    {
        if (!this.initialized)
            throw new ResolvingException("Internationalization was not initialized. Please do so first.");

        // An unknown key throws instead of returning null or the key itself.
        if (!properties.hasKey(input))
            throw new ResolvingException(String.format("There was an error resolving the key %s.", input));

        String resolved = properties.getValue(input);

        // Without parameters the stored text is returned as-is, so a lone % in it is harmless;
        // with parameters it is a format pattern and a literal percent must be written %%.
        if (params.length > 0) resolved = String.format(resolved, params);

        return resolved;
    }

    /**
     * Sets the prefix for all strings to be resolved with the method
     * {@link #resolveWithPrefix(String, Object...) resolveWithPrefix}
     *
     * @param prefix
     *            the prefix for the strings. A % in it is printed as it is.
     */
    @Override
    public void setPrefix(String prefix)
    {
        // The prefix is passed through String.format later, so "5%" is stored as "5%%"; a null
        // prefix throws here.
        this.prefix = prefix.replaceAll("%", "%%");
    }

    /**
     * Resolves a string with the prefix set with the method
     * {@link #setPrefix(String) setPrefix} and with the values from the
     * properties loaded.
     *
     * @param input
     *            the input string to be used to resolve
     * @param params
     *            optional parameters that are used in the string
     * @return the resolved string inlcuding the prefix
     */
    @Override
    public String resolveWithPrefix(String input, Object... params)
    {
        // The prefix is part of the pattern, so the %% doubled by setPrefix prints as one %.
        return String.format(this.prefix + "%s", this.resolve(input, params));
    }

    public static final String ERROR_MESSAGE = "Error while getting the translation. Please contact an admin.";

    private FileProperties properties;
    private Charset charset;
    private boolean initialized;
    private Path path;
    private String prefix = "";

}
