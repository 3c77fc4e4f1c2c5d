package de.solrador.minecraft.common.language;

/**
 * Looks up message strings by key and fills in format parameters, optionally with a common prefix
 * in front.
 */
public interface Resolvable
{
    /**
     * Resolves a string with the values of the properties.
     *
     * @param input
     *            the {@link String string} to be resolved
     * @param parameters
     *            the {@link Object parameters} to be used in the string
     * @return the resolved string of the input
     */
    String resolve(String input, Object... parameters);

    /**
     * Reloads the string properties of the {@link StringResolver resolver}.
     * If the properties are not found, a {@link ResolvingException resolving
     * exception} is thrown.
     */
    void reload();

    /**
     * Sets the prefix for all strings to be resolved with the method
     * {@link #resolveWithPrefix(String, Object...) resolveWithPrefix}
     *
     * @param prefix
     *            the prefix for the strings.
     */
    void setPrefix(String prefix);

    /**
     * Resolves a string with the prefix set with the method
     * {@link #setPrefix(String) setPrefix} and with the values from the
     * properties loaded.
     *
     * @param input
     *            the input string to be used to resolve
     * @param parameters
     *            optional parameters that are used in the string
     * @return the resolved string inlcuding the prefix
     */
    String resolveWithPrefix(String input, Object... parameters);
}
