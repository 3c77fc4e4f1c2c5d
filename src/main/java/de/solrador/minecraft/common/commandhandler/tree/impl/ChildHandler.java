package de.solrador.minecraft.common.commandhandler.tree.impl;

import de.solrador.minecraft.common.commandhandler.tree.Node;
import de.solrador.minecraft.common.commandhandler.tree.PathDescriptor;

/**
 * Simple interface that - when implemented - checks whether a given node (and its
 * children) allow to have a given node added as their new child <br>
 *
 */
public interface ChildHandler<T extends PathDescriptor> {

	/**
	 * checks whether the given parent node allows to have a new node potentially be added as its child
	 * Checks for all children nodes - if any new child is compatible with the node it is currently added to
	 * throws exceptions on violations
	 */
	void verifyChildAddition(Node<T> parent);
	
}
