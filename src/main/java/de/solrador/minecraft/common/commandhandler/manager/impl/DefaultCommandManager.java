/*
 * Registers command methods found by reflection on CommandHolder objects into a command tree, then
 * runs typed commands against that tree. Registration reads each public method carrying
 * ExecutableCommand and checks that it takes exactly a CommandSender and a CommandContext. It then
 * adds a bean with the path, description, permissions and target object to the tree. Execution
 * joins the command name and arguments into one string, resolves a tree node and checks
 * permissions. It then builds a context of the parameter arguments and invokes the method
 * reflectively; a node without a bean shows help for the commands below it instead. Tab completion
 * walks the same tree to offer child names that extend the typed prefix.
 */
package de.solrador.minecraft.common.commandhandler.manager.impl;

import de.solrador.minecraft.common.commandhandler.manager.CommandContext;
import de.solrador.minecraft.common.commandhandler.manager.CommandHolder;
import de.solrador.minecraft.common.commandhandler.manager.CommandManager;
import de.solrador.minecraft.common.commandhandler.manager.CommandRegistrationException;
import de.solrador.minecraft.common.commandhandler.manager.ExecutableCommand;
import de.solrador.minecraft.common.commandhandler.tree.Node;
import de.solrador.minecraft.common.commandhandler.tree.NodeException;
import de.solrador.minecraft.common.commandhandler.tree.NodeTree;
import de.solrador.minecraft.common.commandhandler.tree.impl.CommandTree;
import de.solrador.minecraft.common.commandhandler.tree.impl.NodeType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.milkbowl.vault.permission.Permission;

import org.apache.commons.lang.StringUtils;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class DefaultCommandManager implements CommandManager {

	/**
	 * Help line template in Bukkit chat color codes; the path part keeps a %s placeholder so
	 * sendHelpToPlayer can put in the label the sender typed.
	 */
	private static final String COMMAND_FORMAT = "/§e%s§r - §b%s";
	private static final String HELP_AVAILABLE_COMMANDS = "§eAvailable commands:";
	private static final String NO_PERMISSION_TO_USE_ANY = "§eYou do not have permission to use any of these commands.";
	private static final String PARAMETER_COULD_NOT_BE_INTERPRETED = "§eOne of the parameters could not be interpreted. Please have a look at the usage and try again.";
	private static final String CHECK_SYNTAX = "§eAn internal error occured, please check your command and try again. If the command is correct, contact the plugin author.";
	private static final String COMMAND_DOES_NOT_EXIST = "§eThis command does not exist.";
	private static final String NO_PERMISSION = "§eYou do not have permission to use this command.";
	private static final String ERROR_EXECUTING_COMMAND = "§eThere has been an error executing your command. Please report this to the plugin author.";

	/**
	 * Tree of every registered command; registerCommand adds to it, and execution, help and tab
	 * completion read it.
	 */
	private NodeTree<ExtractedCommandBean> nodeTree = new CommandTree<ExtractedCommandBean>();

	/**
	 * Vault permission service; when null, only Bukkit's own permission checks apply.
	 */
	private Permission perms;

	public DefaultCommandManager(
			Permission perms) {
		this.perms = perms;
	}

	public DefaultCommandManager() {
		this(null);
	}

	@Override
	public void registerCommand(CommandHolder commandHolder) {
		List<ExtractedCommandBean> commandList = extractAllCommands(commandHolder);

		registerCommands(commandList);
	}

	/**
	 * Tries every command before failing, so one exception carries one message per rejected
	 * command; commands added before a failure stay in the tree.
	 */
	private void registerCommands(List<ExtractedCommandBean> commandList) {
		CommandRegistrationException ex = null;

		for (ExtractedCommandBean command : commandList) {
			try {
				nodeTree.addContent(command);
			} catch (NodeException e) {
				if (ex == null) {
					ex = new CommandRegistrationException();
				}
				ex.addNewMessage(e.getMessage());
			}
		}

		if (ex != null) {
			throw ex;
		}
	}

	private List<ExtractedCommandBean> extractAllCommands(
			CommandHolder commandHolder) {
		List<ExtractedCommandBean> commandList = new ArrayList<ExtractedCommandBean>();

		// getMethods lists only public methods, inherited ones included, so a non-public annotated
		// method is never registered.
		for (Method method : commandHolder.getClass().getMethods()) {
			if (method.isAnnotationPresent(ExecutableCommand.class)) {
				// A wrongly shaped method aborts the whole holder with IllegalStateException
				// before anything from it reaches the tree.
				checkForRightMethodFormat(commandHolder, method);

				ExtractedCommandBean ecb = new ExtractedCommandBean();
				ExecutableCommand ec = method
						.getAnnotation(ExecutableCommand.class);
				ecb.setCmd(ec.cmd());
				ecb.setDescription(ec.desc());
				ecb.setParams(ec.params());
				ecb.setPermissions(ec.permission());
				ecb.setExecutable(method);

				ecb.setInstance(commandHolder);
				// Beans with an empty cmd are dropped without any report.
				if (validate(ecb)) {
					commandList.add(ecb);
				}
			}
		}

		return commandList;
	}

	private void checkForRightMethodFormat(CommandHolder commandHolder,
			Method method) {
		List<Class<?>> params = Arrays.asList(method.getParameterTypes());

		// The order of the two types does not matter, but there must be exactly these two; e.g.
		// (CommandSender, String) or (CommandSender, CommandSender) fails.
		if (params.size() != 2 || !params.contains(CommandSender.class)
				|| !params.contains(CommandContext.class)) {
			String paramString = buildParamString(params);

			throw new IllegalStateException(String.format(
					"The method %s in class %s does not have the needed " +
							"arguments. Current arguments (%d): %s", method
							.getName(), commandHolder.getClass().getName(),
					params.size(), paramString));
		}
	}

	private String buildParamString(List<Class<?>> params) {
		StringBuilder sb = new StringBuilder();

		for (Class<?> param : params) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(param.getName());
		}

		return sb.toString();
	}

	private boolean validate(ExtractedCommandBean ecb) {
		return !StringUtils.isEmpty(ecb.getCmd());
	}

	@Override
	public boolean executeCommandForString(CommandSender sender,
			Command command, String label, String[] args) {
		try {
			// E.g. command shop with args [buy, 5] gives "shop buy 5"; with no args the string
			// keeps a trailing space.
			String commandString = buildCommandString(command, args);
			Node<ExtractedCommandBean> cbNode = nodeTree
					.resolveContentNode(commandString);

			ExtractedCommandBean extractedCommandBean = cbNode.getContent();
			// A node without a bean is an intermediate path, such as shop alone, so the sender
			// gets help for the commands below it.
			if (extractedCommandBean == null) {
				sendHelpToPlayer(sender, cbNode, label);

				return true;
			}

			if (!hasPermissions(sender, extractedCommandBean.getPermissions())) {
				sender.sendMessage(NO_PERMISSION);

				return true;
			}
			Method executable = extractedCommandBean.getExecutable();
			try {
				CommandContext context = createContext(extractedCommandBean,
						command, label, args);

				// The format check accepts either order, so the arguments follow the declared one.
				if (executable.getParameterTypes()[0].equals(CommandContext.class)) {
					executable.invoke(extractedCommandBean.getInstance(), context,
							sender);
				} else {
					executable.invoke(extractedCommandBean.getInstance(), sender,
							context);
				}
			} catch (IllegalAccessException e) {
				sendMessageToPlayer(sender, ERROR_EXECUTING_COMMAND);
			} catch (IllegalArgumentException e) {
				sendMessageToPlayer(sender, ERROR_EXECUTING_COMMAND);
			} catch (InvocationTargetException e) {
				// Only an exact ParameterParsingException thrown by the command counts as bad
				// input; subclasses and all other exceptions are logged and reported as internal
				// errors.
				if (e.getTargetException().getClass().equals(
						ParameterParsingException.class)) {
					sender.sendMessage(PARAMETER_COULD_NOT_BE_INTERPRETED);
					sendHelpToPlayer(sender, cbNode, label);

					return true;
				}

				sender.getServer().getLogger().warning(
						String.format("An error occurred while executing the " +
								"command %s", commandString));

				e.printStackTrace();

				sendMessageToPlayer(sender, CHECK_SYNTAX);
			}

		} catch (NodeException e) {
			// Resolution failures from the tree end here as an unknown-command message.
			sendMessageToPlayer(sender, COMMAND_DOES_NOT_EXIST);

			return true;

		}

		// Every path returns true; failures reach the sender as messages instead.
		return true;
	}

	private String buildCommandString(Command command, String[] args) {
		return String
				.format("%s %s", command.getName(), StringUtils.join(args, " "));
	}

	private void sendHelpToPlayer(CommandSender sender,
			Node<ExtractedCommandBean> node, String label) {
		List<String> helpList = new ArrayList<String>();
		helpList.add(HELP_AVAILABLE_COMMANDS);

		recursiveAddHelp(sender, node, helpList);

		// Only the header in the list means no node below was both described and permitted for
		// this sender.
		if (helpList.size() == 1) {
			sender.sendMessage(NO_PERMISSION_TO_USE_ANY);
		} else {
			for (String line : helpList) {
				// Every line goes through String.format; a description's percent signs are
				// doubled when the line is built.
				sender.sendMessage(String.format(line, label));
			}
		}
	}

	private void recursiveAddHelp(CommandSender sender,
			Node<ExtractedCommandBean> node, List<String> helpList) {
		if (node == null) {
			return;
		}

		ExtractedCommandBean bean = node.getContent();

		// A command is listed only with a bean, a non-empty description and the sender's
		// permissions; children are visited either way, so a hidden parent does not hide its
		// children.
		if (bean != null &&
				!StringUtils.isEmpty(bean.getDescription()) &&
				hasPermissions(sender, bean.getPermissions())) {
			helpList.add(String.format(COMMAND_FORMAT, beautifyCommand(bean
					.getPathStringWithCustomCommand("%s")), bean
					.getDescription().replace("%", "%%")));
		}

		for (Node<ExtractedCommandBean> child : node.getAllChildren()) {
			recursiveAddHelp(sender, child, helpList);
		}
	}

	/**
	 * Turns parameter markers into usage brackets: :name gives <name>, _name gives [name], *name
	 * gives [name] ..., +name gives <name> ...; plain words stay as they are.
	 */
	private String beautifyCommand(String pathString) {
		String[] splitted = pathString.split(" ");

		for (int i = 0; i < splitted.length; i++) {
			if (splitted[i].startsWith(":")) {
				splitted[i] = splitted[i].replace(":", "<").concat(">");
			} else if (splitted[i].startsWith("_")) {
				splitted[i] = splitted[i].replace("_", "[").concat("]");
			} else if (splitted[i].startsWith("*")) {
				splitted[i] = splitted[i].replace("*", "[").concat("] ...");
			} else if (splitted[i].startsWith("+")) {
				splitted[i] = splitted[i].replace("+", "<").concat("> ...");
			}
		}

		return StringUtils.join(splitted, " ");
	}

	/**
	 * Every listed permission is required, and each one passes if either Vault or Bukkit grants
	 * it; empty entries always pass, and an empty array lets anyone through.
	 */
	private boolean hasPermissions(CommandSender sender, String[] permissions) {
		boolean permsPluginActive = perms != null;

		for (String permission : permissions) {
			boolean permsByPlugin = permsPluginActive &&
					perms.has(sender, permission);
			boolean permsByBukkit = sender.hasPermission(permission);

			if (!StringUtils.isEmpty(permission) &&
					!permsByPlugin &&
					!permsByBukkit) {
				return false;
			}
		}

		return true;
	}

	private void sendMessageToPlayer(CommandSender sender, String string) {
		sender.sendMessage(string);
	}

	/**
	 * The path's first word is the command name, so args[i] is checked against path word i+1. It
	 * is kept when that word is a parameter name or the path has run out. E.g. with a three-word
	 * path, args 0 and 1 are checked against words 1 and 2, and args from 2 on are all kept as
	 * trailing values.
	 */
	CommandContext createContext(ExtractedCommandBean commandBean, Command command,
			String label, String[] args) {
		DefaultCommandContext cc = new DefaultCommandContext(command, label);

		String[] commandPath = StringUtils.split(commandBean.getPathString(), " ");
		for (int i = 0; i < args.length; i++) {
			if (i + 1 >= commandPath.length ||
					NodeType.isParamNodeName(commandPath[i + 1])) {
				cc.addParameter(args[i]);
			}
		}

		return cc;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command,
			String alias, String[] args) {
		Node<ExtractedCommandBean> node = nodeTree
				.getLastNodeOnPath(buildCommandString(command, args));
		// Depth minus one is taken as the number of arguments already matched by the tree; it is
		// -1 when the command itself is not in the tree.
		int numberOfResolvedArgs = node.getNodeDepth() - 1;

		// An empty list is returned when the command is not in the tree or more levels matched
		// than there are arguments.
		if (numberOfResolvedArgs < 0 || args.length < numberOfResolvedArgs) {
			return Collections.emptyList();
		}

		String nextCommand;

		// When every argument matched a node, the last one is treated as an unfinished word among
		// its parent's children. E.g. args [buy] matching buy offers siblings such as buyall but
		// not buy itself; otherwise the first unmatched argument is the prefix.
		if (args.length == numberOfResolvedArgs) {
			nextCommand = args[numberOfResolvedArgs - 1];
			node = node.getParent();
		} else {
			nextCommand = args[numberOfResolvedArgs];
		}

		return getListOfMatchingNodes(node, nextCommand);

	}

	private List<String> getListOfMatchingNodes(
			Node<ExtractedCommandBean> node, String nextCommand) {
		List<Node<ExtractedCommandBean>> children = node.getAllChildren();

		// Only the first child is checked, and a parameter there means nothing is offered. A name
		// is offered only when it is strictly longer than the prefix and starts with it, ignoring
		// case.
		if (children.size() > 0 && !children.get(0).isParam()) {
			List<String> options = new ArrayList<String>();

			for (Node<ExtractedCommandBean> child : children) {
				if (child.getName().length() > nextCommand.length() &&
						child.getName().substring(0, nextCommand.length())
								.equalsIgnoreCase(nextCommand)) {
					options.add(child.getName());
				}
			}
			return options;
		}

		return Collections.emptyList();
	}

}
