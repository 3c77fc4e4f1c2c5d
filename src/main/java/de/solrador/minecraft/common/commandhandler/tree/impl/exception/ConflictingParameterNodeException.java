package de.solrador.minecraft.common.commandhandler.tree.impl.exception;

import de.solrador.minecraft.common.commandhandler.tree.NodeException;

/**
 * An {@link ConflictingParameterNodeException ConflictingParameterNodeException} is thrown when someone tries to add
 * a variable or a optional parameter at the same level as another node. This is not supported and only allowed as the
 * only node(s) as children of a parent.
 *
 */
public class ConflictingParameterNodeException extends NodeException
{

    private static final long serialVersionUID = 3737843274960075446L;

    /**
     * Only a message is taken; the caller names the conflicting node kind in the text, as the
     * verificators do.
     */
    public ConflictingParameterNodeException(String message)
    {
        super(message);
    }

}
