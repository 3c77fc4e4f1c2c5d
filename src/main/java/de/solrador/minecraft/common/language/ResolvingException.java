/*
 * Unchecked exception the string resolver throws; the two-argument constructor keeps the
 * IOException as cause.
 */
package de.solrador.minecraft.common.language;

import java.io.IOException;

public class ResolvingException extends RuntimeException
{

    private static final long serialVersionUID = 7088021314473417668L;

    public ResolvingException(String message)
    {
        super(message);
    }

    public ResolvingException(String string, IOException e)
    {
        super(string, e);
    }

}
