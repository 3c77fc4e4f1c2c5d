package de.solrador.minecraft.common.commandhandler.tree.impl.exception;

import de.solrador.minecraft.common.commandhandler.tree.NodeException;

/**
 * An {@link ConflictingContentException ConflictingContentException} is
 * thrown when the {@link Node Node} is not clear which
 * parameter to use or both are the same. This cannot be determined for a
 * {@link Node Node} without any children since it cannot look anywhere
 * else to find out.
 * 
 */
public class ConflictingContentException extends NodeException
{

    private static final long serialVersionUID = 7329440186898506293L;

    /**
     * Only a message is taken, so the exception never carries a cause; the node details have to be
     * written into the message text.
     */
    public ConflictingContentException(String message)
    {
        super(message);
    }

}
