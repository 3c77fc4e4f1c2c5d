// Stand-in for the Bukkit API's MaterialData (a real Bukkit server supplies it): a material and its data value.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	private final Material type;
	private byte data;

	public MaterialData(Material type) {
		this.type = type;
	}

	public Material getItemType() {
		return type;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}
}
