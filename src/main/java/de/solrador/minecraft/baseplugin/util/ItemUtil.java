package de.solrador.minecraft.baseplugin.util;

import com.google.common.base.Preconditions;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemUtil {
	private static final String ITEM_SPLITTER = ":";

	private ItemUtil() {
	}

	/**
	 * Returns the material data of the given item and sub (DATA-VALUE)
	 *
	 * @param item The item to resolve.
	 * @param sub The (data) value representing the custom type of the item.
	 * @return null, if the input parameters do not represent a valid material,
	 */
	public static MaterialData getMaterialDataByString(final String item, final String sub) {
		Preconditions.checkNotNull(item);

		// Case-insensitive on input, because the name is upper-cased with the default locale
		// before lookup.
		final Material mat = Material.getMaterial(item.toUpperCase());

		if (mat == null) {
			return null;
		}

		final MaterialData matData = new MaterialData(mat);

		// If there is a sub, parse the byte
		if (!StringUtils.isBlank(sub)) {
			try {
				// Values must fit a signed byte (-128 to 127); "200" or "a" yields null.
				matData.setData(Byte.parseByte(sub));
			} catch (final NumberFormatException nfe) {
				return null;
			}
		}

		return matData;
	}

	/**
	 * Returns the material data of the given item definition (MATERIAL:DATA-VALUE)
	 *
	 * @param item The item to resolve.
	 * @return null, if the input parameters do not represent a valid material,
	 */
	public static MaterialData getMaterialDataByString(final String item) {
		Preconditions.checkNotNull(item);

		// No colon means the whole string is the material name with no data value.
		if (!item.contains(ItemUtil.ITEM_SPLITTER)) {
			return getMaterialDataByString(item, null);
		}

		// split drops trailing empty parts. "STONE:" gives one element and ":" gives none, which
		// falls through to null.
		final String[] block = item.split(ItemUtil.ITEM_SPLITTER);
		if (block.length > 2) {
			return null;
		}

		// We have data
		if (block.length == 2) {
			return getMaterialDataByString(block[0], block[1]);
		} else if (block.length == 1) {
			// Reached for input like "STONE:"; the recursive call no longer sees a colon.
			return getMaterialDataByString(block[0]);
		}

		return null;
	}

	/**
	 * Returns the item definition (MATERIAL or MATERIAL:DATA-VALUE) of the given material data.
	 *
	 * @param md The material data to convert.
	 * @return The item definition; the data value is only appended when it is not 0.
	 */
	public static String getItemStringFromMaterialData(final MaterialData md) {
		// Data 0 is omitted, so "STONE:0" comes back as "STONE"; negative data prints with its
		// sign.
		return String.format("%s%s", md.getItemType().name(), md.getData() != 0 ? (ITEM_SPLITTER + Byte.toString(md
				.getData())) : "");
	}
}
