package de.solrador.minecraft.baseplugin.util;

public class ColorUtil {
	private ColorUtil() {
	}

	/**
	 * Replaces every &amp; with the color code character.
	 *
	 * @param text The string that contains color chars.
	 * @return New string with replaced color chars.
	 */
	public static String fixColors(final String text) {
		// Every & is replaced, including ones not meant as color codes. A null argument throws.
		return text.replaceAll("&", "§");
	}
}
