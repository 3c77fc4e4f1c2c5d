package de.solrador.minecraft.common.commandhandler.tree.impl.exception;

import de.solrador.minecraft.common.commandhandler.tree.NodeException;

/**
 * An {@link NodeNotFoundException NodeNotFoundException} is thrown when a
 * {@link Node Node} cannot found or does not exist.
 * 
 */
public class NodeNotFoundException extends NodeException
{

    private static final long serialVersionUID = 6262689723676308193L;

    /**
     * The caller puts the missing node's name or path in the message.
     */
    public NodeNotFoundException(String message)
    {
        super(message);
    }
}
