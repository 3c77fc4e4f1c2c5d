// Stand-in for the Bukkit API's CommandSender (a real Bukkit server supplies it): the members this project calls.
package org.bukkit.command;

import org.bukkit.Server;

public interface CommandSender {

	void sendMessage(String message);

	boolean hasPermission(String name);

	Server getServer();
}
