/*
 * Enables like BasePlugin and then registers itself as the holder of four shop commands. Each
 * command echoes what its context received, so tests can read the parsed parameters from the
 * sender's messages.
 */
package de.solrador.minecraft.shop;

import de.solrador.minecraft.baseplugin.BasePlugin;
import de.solrador.minecraft.common.commandhandler.manager.CommandContext;
import de.solrador.minecraft.common.commandhandler.manager.CommandHolder;
import de.solrador.minecraft.common.commandhandler.manager.ExecutableCommand;

import org.bukkit.command.CommandSender;

/**
 * A plug-in that uses the library, as the tests' stand-in server enables it: a command of each parameter kind.
 */
public class ShopPlugin extends BasePlugin implements CommandHolder {
	@Override
	public void onEnable() {
		super.onEnable();
		// The plug-in is its own CommandHolder, so the annotated methods below become its shop
		// subcommands.
		registerCommand(this);
	}

	@ExecutableCommand(cmd = "shop", params = "buy :item _amount", desc = "Buys an item.", permission = "shop.buy")
	public void buy(final CommandSender sender, final CommandContext context) {
		// The optional amount is index 1 and is absent when only the item was typed, so the count
		// check avoids reading it and falls back to 1.
		final int amount = context.getParameterCount() > 1 ? context.getParamAsInt(1) : 1;
		sender.sendMessage("buy " + context.getParam(0) + " " + amount);
	}

	@ExecutableCommand(cmd = "shop", params = "price :item :price :weight :sale", desc = "Prices an item.")
	public void price(final CommandSender sender, final CommandContext context) {
		// The indices follow the order of params, and each typed getter parses its own word; a
		// word that does not parse gets the hint reply checked in CommandsTest.
		sender.sendMessage("price " + context.getParam(0) + " " + context.getParamAsLong(1) + " "
				+ context.getParamAsDouble(2) + " " + context.getParamAsBoolean(3));
	}

	@ExecutableCommand(cmd = "shop", params = "say +words")
	public void say(final CommandSender sender, final CommandContext context) {
		// Joins every word from index 0 on, so all the words after say come back.
		sender.sendMessage("say " + context.getRemainingParamsAsString(0));
	}

	@ExecutableCommand(cmd = "shop", params = "list *pages", desc = "Lists the pages.")
	public void list(final CommandSender sender, final CommandContext context) {
		// For list with no pages, the count is 0 and the joined rest is empty.
		sender.sendMessage("list " + context.getParameterCount() + " " + context.getRemainingParamsAsString(0));
	}
}
