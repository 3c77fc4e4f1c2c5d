/*
 * Contract for registering annotated command holders and for running a sender's command line, or
 * its tab completion, against them.
 */
package de.solrador.minecraft.common.commandhandler.manager;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface CommandManager {

	public void registerCommand(CommandHolder commandHolder);

	boolean executeCommandForString(CommandSender sender, Command command, String label, String[] args);

	List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
	
}
