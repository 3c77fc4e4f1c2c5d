package de.solrador.minecraft.common.commandhandler.tree.impl.exception;

import de.solrador.minecraft.common.commandhandler.tree.NodeException;

/**
 * An {@link MalformedNodePathException MalformedNodePathException} is thrown
 * when a path given to a method is malformed or not valid.
 * 
 */
public class MalformedNodePathException extends NodeException
{

    private static final long serialVersionUID = 6845949035795824153L;

    /**
     * The message should name the path that failed, since no cause or path object is stored.
     */
    public MalformedNodePathException(String message)
    {
        super(message);
    }

}
