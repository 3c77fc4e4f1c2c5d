/*
 * Converts item strings of the form NAME or NAME:data to MaterialData and back, and checks that
 * input naming no valid item gives null. Also checks the conversion of ampersand color codes.
 */
package de.solrador.minecraft.baseplugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;
import org.junit.Test;

public class UtilTest {
	@Test
	public void turnsItemStringsIntoMaterialDataAndBack() {
		final MaterialData wool = ItemUtil.getMaterialDataByString("WOOL:14");
		assertEquals(Material.WOOL, wool.getItemType());
		assertEquals(14, wool.getData());
		assertEquals("WOOL:14", ItemUtil.getItemStringFromMaterialData(wool));
		// A lower-case name and a trailing colon with no data both come back as the bare
		// upper-case name, so an item without data is written back without a colon.
		assertEquals("STONE", ItemUtil.getItemStringFromMaterialData(ItemUtil.getMaterialDataByString("stone")));
		assertEquals("STONE", ItemUtil.getItemStringFromMaterialData(ItemUtil.getMaterialDataByString("STONE:")));
	}

	@Test
	public void givesNullForWhatIsNoItem() {
		assertNull(ItemUtil.getMaterialDataByString("NOSUCH:1"));
		// A known name is refused too, with data 200 or with a second colon as in WOOL:1:2.
		assertNull(ItemUtil.getMaterialDataByString("STONE:200"));
		assertNull(ItemUtil.getMaterialDataByString("WOOL:1:2"));
		assertNull(ItemUtil.getMaterialDataByString(":"));
	}

	@Test
	public void fixesColors() {
		// Each ampersand followed by a code letter becomes a section sign, here for a color code
		// and a bold code.
		assertEquals("§aGreen §land bold", ColorUtil.fixColors("&aGreen &land bold"));
	}
}
