/*
 * Allows an optional node only under a parent with no children yet: any existing child, fixed or
 * parameter, makes verifyChildAddition throw.
 */
package de.solrador.minecraft.common.commandhandler.tree.impl.verificators;

import de.solrador.minecraft.common.commandhandler.tree.Node;
import de.solrador.minecraft.common.commandhandler.tree.PathDescriptor;
import de.solrador.minecraft.common.commandhandler.tree.impl.ChildHandler;
import de.solrador.minecraft.common.commandhandler.tree.impl.exception.ConflictingParameterNodeException;

public class OptionalParamVerificator<T extends PathDescriptor> implements ChildHandler<T>
{

    @Override
    public void verifyChildAddition(Node<T> parentNode)
    {
        if (parentNode.hasAtLeastOneChild())
        {
            throw new ConflictingParameterNodeException("You may not place an optional node to any other node.");
        }
    }

}
