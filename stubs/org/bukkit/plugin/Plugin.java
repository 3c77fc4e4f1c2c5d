// Stand-in for the Bukkit API's Plugin (a real Bukkit server supplies it).
package org.bukkit.plugin;

public interface Plugin {
}
