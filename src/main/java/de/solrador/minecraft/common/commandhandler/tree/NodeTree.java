package de.solrador.minecraft.common.commandhandler.tree;

/**
 *
 * A NodeTree is a data structure containing only 'Nodes', whereas one Node may contain one single content
 * 
 */
public interface NodeTree<T extends PathDescriptor> {

	/**
	 * Splits the path string on spaces and stores the descriptor on the node reached, or on its
	 * nearest non-optional ancestor.
	 */
	public void addContent(T pathDescription);
	
	public void removeContent(T pathDescription);
	
	/**
	 * Throws when a token cannot be matched, unlike getLastNodeOnPath.
	 */
	public Node<T> resolveContentNode(String commandString);
	
	/**
	 * Returns the deepest node matched before the first unknown token, or the root for an empty
	 * command.
	 */
	public Node<T> getLastNodeOnPath(String commandString);
	
}
