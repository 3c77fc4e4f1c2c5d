// Stand-in for the Vault API's Permission (the Vault plug-in supplies it): a permission plug-in's provider.
package net.milkbowl.vault.permission;

import org.bukkit.command.CommandSender;

public abstract class Permission {

	public abstract boolean has(CommandSender sender, String permission);
}
