/*
 * Accepts adding a variable node under parentNode when the parent is empty or when its first child
 * is a parameter, the reverse of the fixed-node check. A first child that is not a parameter makes
 * the addition throw.
 */
package de.solrador.minecraft.common.commandhandler.tree.impl.verificators;

import de.solrador.minecraft.common.commandhandler.tree.Node;
import de.solrador.minecraft.common.commandhandler.tree.PathDescriptor;
import de.solrador.minecraft.common.commandhandler.tree.impl.ChildHandler;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.ConflictingParameterNodeException;

public class VariableParamVerificator<T extends PathDescriptor> implements ChildHandler<T> {

    @Override
    public void verifyChildAddition(Node<T> parentNode) {
        if (parentNode.hasAtLeastOneChild()) {
            Node<T> child = parentNode.getAllChildren()
                    .get(0);
            if (child.isParam()) {
                return;
            }
            throw new ConflictingParameterNodeException(
                    "You tried to add a variable param to anything but a variable param which is not possible."
            );
        }
    }

}
