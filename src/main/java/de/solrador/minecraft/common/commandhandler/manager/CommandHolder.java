package de.solrador.minecraft.common.commandhandler.manager;

/**
 * A class implementing this interface acts as a holder for different commands and is used to interact with the Command-framework.
 *
 */
public interface CommandHolder {
	
}
