package de.solrador.minecraft.baseplugin;

import de.solrador.minecraft.common.commandhandler.manager.CommandContext;
import de.solrador.minecraft.common.commandhandler.manager.CommandHolder;
import de.solrador.minecraft.common.commandhandler.manager.ExecutableCommand;

import org.bukkit.command.CommandSender;

/**
 * <p>
 * The plugin entry point of BasePlugin. Loads the Vault providers and registers its own info command.
 * </p>
 */
public class DependencyLoader extends BasePlugin implements CommandHolder {
	@Override
	public void onEnable() {
		// The super call must come first, so the command manager exists before registerCommand
		// uses it.
		super.onEnable();

		registerCommand(this);
	}

	/**
	 * Tells the sender that this server is running BasePlugin.
	 */
	@ExecutableCommand(cmd = "baseplugin", params = "info", permission = "baseplugin.info")
	public void getInfo(final CommandSender sender, final CommandContext context) {
		sender.sendMessage("\u00A7aThis server is running \u00A74BasePlugin.");
	}
}
