/*
 * Read-only view of one command call: its positional parameters, raw or converted to numbers and
 * booleans, plus the label and command used.
 */
package de.solrador.minecraft.common.commandhandler.manager;

import org.bukkit.command.Command;

public interface CommandContext {

	String getParam(int position);
	
	Long getParamAsLong(int position);
	
	Integer getParamAsInt(int position);
	
	Double getParamAsDouble(int position);
	
	Boolean getParamAsBoolean(int position);

	String getRemainingParamsAsString(int position);

	int getParameterCount();

	String getLabel();

	Command getCommand();
	
}
