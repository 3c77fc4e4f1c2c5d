/*
 * Accepts adding a fixed node under parentNode when the parent is empty or when its first child is
 * not a parameter, and throws otherwise. Only the first child is inspected, so the check relies on
 * the existing children sharing one kind.
 */
package de.solrador.minecraft.common.commandhandler.tree.impl.verificators;

import de.solrador.minecraft.common.commandhandler.tree.Node;
import de.solrador.minecraft.common.commandhandler.tree.PathDescriptor;
import de.solrador.minecraft.common.commandhandler.tree.impl.ChildHandler;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.ConflictingParameterNodeException;

public class FixedParamVerificator<T extends PathDescriptor> implements ChildHandler<T> {

    @Override
    public void verifyChildAddition(Node<T> parentNode) {
        if (parentNode.hasAtLeastOneChild()) {
            Node<T> childNode = parentNode.getAllChildren()
                    .get(0);
            // fixed nodes may only be siblings of other fixed nodes
            if (!childNode.isParam()) {
                return;
            }
            throw new ConflictingParameterNodeException(
                    "You cannot add a fixed param node to anything but a fixed param node."
            );
        }
    }

}
