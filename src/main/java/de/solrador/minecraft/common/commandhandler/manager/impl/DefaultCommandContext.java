/*
 * Holds the parameters collected for one command call in the order they were added, and converts
 * them on request. Bad number or boolean text becomes a ParameterParsingException, which lets the
 * caller tell a parsing problem apart from other failures. A position outside the list still
 * throws the list's IndexOutOfBoundsException.
 */
package de.solrador.minecraft.common.commandhandler.manager.impl;

import de.solrador.minecraft.common.commandhandler.manager.CommandContext;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;

public class DefaultCommandContext implements CommandContext {

	private List<String> params = new ArrayList<>();
	private String label;
	private Command command;
	
	public DefaultCommandContext(Command command, String label) {
		this.command = command;
		this.label = label;
	}

	@Override
	public String getParam(int position) {
		return params.get(position);
	}

	@Override
	public Long getParamAsLong(int position) {
		try {
			return Long.valueOf(params.get(position));
		} catch (NumberFormatException nfe) {
			throw new ParameterParsingException(nfe);
		}
	}
	
	@Override
	public Integer getParamAsInt(int position) {
		try {
			return Integer.valueOf(params.get(position));
		} catch (NumberFormatException nfe) {
			throw new ParameterParsingException(nfe);
		}
	}
	
	@Override
	public Double getParamAsDouble(int position) {
		try {
			return Double.valueOf(params.get(position));
		} catch (NumberFormatException nfe) {
			throw new ParameterParsingException(nfe);
		}
	}

	@Override
	public Boolean getParamAsBoolean(int position) {
		String param = getParam(position);
		
		// Only true or false, in any case, is accepted; Boolean.valueOf alone would turn any other
		// text, such as yes, into false.
		if(param.equalsIgnoreCase("true") || param.equalsIgnoreCase("false")) {
			return Boolean.valueOf(param);
		}
		throw new ParameterParsingException("Error parsing boolean argument.");
	}

	@Override
	public String getRemainingParamsAsString(int position) {
		StringBuilder builder = new StringBuilder();
		
		// Joins from position to the end with single spaces, e.g. params a,b,c with position 1
		// gives "b c"; a position at or past the size gives an empty string.
		for (int i = position; i < params.size(); i++) {
			builder.append(params.get(i));
			builder.append(" ");
		}
		
		return builder.toString().trim();
	}

	public void addParameter(String parameter) {
		this.params.add(parameter);
	}

	@Override
	public int getParameterCount() {
		return params.size();
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public String getLabel() {
		return label;
	}

	@Override
	public Command getCommand() {
		return command;
	}

	public void setCommand(Command command) {
		this.command = command;
	}

}
