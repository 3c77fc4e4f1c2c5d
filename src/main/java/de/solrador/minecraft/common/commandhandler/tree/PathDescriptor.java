package de.solrador.minecraft.common.commandhandler.tree;

/**
 * A PathDescriptor is a container of content for a node <br>
 * retrieve the path for which this content is associated with
 */
public interface PathDescriptor {

	/**
	 * Space separated tokens; a leading sign on a token marks its NodeType.
	 */
	String getPathString();
	
}
