/*
 * Unchecked exception for command parameters that cannot be converted; it wraps the original parse
 * error or carries a message.
 */
package de.solrador.minecraft.common.commandhandler.manager.impl;

public class ParameterParsingException extends RuntimeException {

	private static final long serialVersionUID = -9003511170296791433L;

	public ParameterParsingException(String message) {
		super(message);
	}

	public ParameterParsingException(Exception e) {
		super(e);
	}

}
