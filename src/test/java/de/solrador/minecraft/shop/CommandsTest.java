/*
 * Drives the shop commands through the console of the test server and, in one test, through
 * onCommand with a sender of its own. start enables the plug-ins, keeps the ShopPlugin instance
 * and grants the console shop.buy, and the fixture clears that grant after each test. The tests
 * cover how each parameter kind fills the context and the replies for unknown commands, missing
 * permissions and unparseable parameters. They also cover the help list, tab completion and
 * registering further holders, including holders with conflicting paths or a method with the wrong
 * arguments.
 */
package de.solrador.minecraft.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.solrador.minecraft.baseplugin.ServerFixture;
import de.solrador.minecraft.common.commandhandler.manager.CommandContext;
import de.solrador.minecraft.common.commandhandler.manager.CommandHolder;
import de.solrador.minecraft.common.commandhandler.manager.ExecutableCommand;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.standin.StandInServer;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

/**
 * The commands of a plug-in that extends BasePlugin, typed at the stand-in server's console.
 */
public class CommandsTest {
	@Rule
	public ServerFixture fixture = new ServerFixture();

	private ShopPlugin shop;

	@Before
	public void start() throws Exception {
		fixture.server.loadPlugins();
		shop = (ShopPlugin) fixture.server.getPlugin("ShopPlugin");
		// Of the ShopPlugin commands only buy declares a permission; the others run without one.
		System.setProperty(StandInServer.CONSOLE_PERMISSIONS, "shop.buy");
	}

	@Test
	public void runsARegisteredCommandWithItsParameters() throws Exception {
		assertEquals("buy stone 5\n", fixture.type("shop buy stone 5"));
	}

	@Test
	public void fillsTheContextForEachParameterKind() throws Exception {
		// Without the optional amount, buy falls back to 1. TRUE parses as true, and the plus
		// parameter joins its words with single spaces.
		assertEquals("buy stone 1\n", fixture.type("shop buy stone"));
		assertEquals("price stone 12 0.5 true\n", fixture.type("shop price stone 12 0.5 TRUE"));
		assertEquals("say hello big world\n", fixture.type("shop say hello big world"));
		// say needs at least one word, so the bare command resolves to no content and gets the
		// plural refusal.
		assertEquals("§eYou do not have permission to use any of these commands.\n", fixture.type("shop say"));
		// With no pages the count is 0 and the joined rest is empty, which leaves the trailing
		// space from the message format.
		assertEquals("list 0 \n", fixture.type("shop list"));
		assertEquals("list 2 1 2\n", fixture.type("shop list 1 2"));
	}

	@Test
	public void refusesTooManyArgumentsAndMissingPermissions() throws Exception {
		// A word past the last parameter makes the command unknown to the sender rather than
		// raising an error.
		assertEquals("§eThis command does not exist.\n", fixture.type("shop buy stone 5 6"));
		assertEquals("§eThis command does not exist.\n", fixture.type("shop price stone 12 0.5 true 1"));

		System.clearProperty(StandInServer.CONSOLE_PERMISSIONS);
		// With the grant cleared, the shop.buy permission that buy needs is missing.
		assertEquals("§eYou do not have permission to use this command.\n", fixture.type("shop buy stone"));
	}

	@Test
	public void answersAParameterThatDoesNotParseWithTheHint() throws Exception {
		// maybe is no boolean, so the reply adds the hint and then the usage of price alone, with
		// parameter names in angle brackets.
		assertEquals("§eOne of the parameters could not be interpreted. Please have a look at the usage and try again.\n"
				+ "§eAvailable commands:\n"
				+ "/§eshop price <item> <price> <weight> <sale>§r - §bPrices an item.\n",
				fixture.type("shop price stone 12 0.5 maybe"));
	}

	@Test
	public void helpListsTheDescribedCommandsTheSenderMayUseWithTheTypedLabel() throws Exception {
		final List<String> messages = new ArrayList<>();
		// This sender has no permissions, so buy is left out. say has no description, so three
		// lines remain: the heading, price and list.
		final CommandSender sender = new CommandSender() {
			@Override
			public void sendMessage(String message) {
				messages.add(message);
			}

			@Override
			public boolean hasPermission(String name) {
				return false;
			}

			@Override
			public Server getServer() {
				return fixture.server;
			}
		};
		// The label store differs from the command name shop, and the help must use the typed
		// label.
		shop.onCommand(sender, new Command("shop") {
		}, "store", new String[0]);

		assertEquals(3, messages.size());
		assertEquals("§eAvailable commands:", messages.get(0));
		assertTrue(messages.contains("/§estore price <item> <price> <weight> <sale>§r - §bPrices an item."));
		// A star parameter shows in square brackets followed by an ellipsis.
		assertTrue(messages.contains("/§estore list [pages] ...§r - §bLists the pages."));
	}

	@Test
	public void completesLiteralWords() throws Exception {
		assertEquals("buy\n", fixture.type("shop b\t"));
		// Only literal words complete: a parameter position gives nothing, and so does a command
		// the plug-in does not have.
		assertEquals("", fixture.type("shop buy st\t"));
		assertEquals("", fixture.type("market \t"));
	}

	/** Holds a conflicting, a malformed and a good command. */
	public static class ConflictingHolder implements CommandHolder {
		/**
		 * other conflicts with :item, which is already under buy; sell puts an optional parameter
		 * before another word; open is valid.
		 */
		@ExecutableCommand(cmd = "shop", params = "buy :other")
		public void other(final CommandSender sender, final CommandContext context) {
		}

		@ExecutableCommand(cmd = "shop", params = "sell _item _amount")
		public void sell(final CommandSender sender, final CommandContext context) {
		}

		@ExecutableCommand(cmd = "shop", params = "open")
		public void open(final CommandSender sender, final CommandContext context) {
			sender.sendMessage("open");
		}
	}

	@Test
	public void logsEachRegistrationErrorAndKeepsTheOtherCommands() throws Exception {
		// Registration does not throw on these errors. It logs a heading with the class, written
		// by Class.toString and so starting with class, and then one message for each error.
		shop.registerCommand(new ConflictingHolder());

		assertTrue(fixture.log.contains("The following errors happened while registering the class "
				+ ConflictingHolder.class + ":"));
		assertTrue(fixture.log.contains("You tried to add a parameter node with a different name than the one already "
				+ "existant. This is not allowed. Path: shop buy :other"));
		assertTrue(fixture.log.contains("Optional nodes may not be at any other position but the last! Command: shop "
				+ "sell _item _amount"));
		// open still registered and the existing buy still works, so the refused paths left the
		// rest of the tree in place.
		assertEquals("open\n", fixture.type("shop open"));
		assertEquals("buy stone 1\n", fixture.type("shop buy stone"));
	}

	/** Holds a command method that takes the context first. */
	public static class ContextFirstHolder implements CommandHolder {
		@ExecutableCommand(cmd = "shop", params = "enter")
		public void enter(final CommandContext context, final CommandSender sender) {
			sender.sendMessage("enter " + context.getParameterCount());
		}
	}

	@Test
	public void runsAMethodThatTakesTheContextFirst() throws Exception {
		// The sender and the context may come in either order.
		shop.registerCommand(new ContextFirstHolder());
		assertEquals("enter 0\n", fixture.type("shop enter"));
	}

	/** Holds a command method without a CommandContext argument. */
	public static class WrongArgumentsHolder implements CommandHolder {
		@ExecutableCommand(cmd = "shop", params = "close")
		public void close(final CommandSender sender, final String what) {
		}
	}

	@Test
	public void refusesAMethodWithTheWrongArguments() {
		try {
			// A method without a CommandContext parameter is refused at once with an
			// IllegalStateException naming the method and its class.
			shop.registerCommand(new WrongArgumentsHolder());
			fail();
		} catch (final IllegalStateException e) {
			assertTrue(e.getMessage().startsWith("The method close in class " + WrongArgumentsHolder.class.getName()));
		}
	}
}
