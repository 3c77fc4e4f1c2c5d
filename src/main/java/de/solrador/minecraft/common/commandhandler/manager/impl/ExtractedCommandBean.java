package de.solrador.minecraft.common.commandhandler.manager.impl;

import de.solrador.minecraft.common.commandhandler.manager.CommandHolder;
import de.solrador.minecraft.common.commandhandler.tree.PathDescriptor;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;

/**
 * Holds what was read from one {@link de.solrador.minecraft.common.commandhandler.manager.ExecutableCommand
 * ExecutableCommand} method, with the holder instance to invoke it on.
 */
public class ExtractedCommandBean implements PathDescriptor {

	private String cmd;
	private String description;
	private String params;
	private String[] permissions;
	private Method executable;
	private CommandHolder instance;

	/**
	 * The command followed by its params, e.g. "shop buy :item _amount".
	 */
	@Override
	public String getPathString() {
		return getPathStringWithCustomCommand(cmd);
	}

	/**
	 * The path with the given text in place of the command, e.g. "%s buy :item _amount" for "%s".
	 */
	public String getPathStringWithCustomCommand(String command) {
		// Null, empty or whitespace-only params give the bare command with no trailing space, e.g.
		// "shop".
		if (StringUtils.isBlank(params)) {
			return command;
		}
		return command + " " + params;
	}

	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Params have no getter; they are read only through the two path strings.
	 */
	public void setParams(String params) {
		this.params = params;
	}

	public String[] getPermissions() {
		return permissions;
	}

	public void setPermissions(String[] permissions) {
		this.permissions = permissions;
	}

	public Method getExecutable() {
		return executable;
	}

	public void setExecutable(Method executable) {
		this.executable = executable;
	}

	public CommandHolder getInstance() {
		return instance;
	}

	public void setInstance(CommandHolder instance) {
		this.instance = instance;
	}

}
