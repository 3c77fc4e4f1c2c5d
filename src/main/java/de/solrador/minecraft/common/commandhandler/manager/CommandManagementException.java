/*
 * Unchecked exception pairing a message with the exception that caused it.
 */
package de.solrador.minecraft.common.commandhandler.manager;

public class CommandManagementException extends RuntimeException {

	private static final long serialVersionUID = -8788632107703967163L;

	/**
	 * Passing the cause to RuntimeException keeps its stack trace chained.
	 */
	public CommandManagementException(String string, Exception e) {
		super(string, e);
	}

}
