package de.solrador.minecraft.common.commandhandler.tree;

/**
 * Unchecked base of all errors raised while building or walking a node tree.
 */
public class NodeException extends RuntimeException {

	private static final long serialVersionUID = 2165416894317946517L;

	/**
	 * Takes only a message, so no cause is chained.
	 */
	public NodeException(String message) {
		super(message);
	}

}
