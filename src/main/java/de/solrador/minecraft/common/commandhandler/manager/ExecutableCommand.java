package de.solrador.minecraft.common.commandhandler.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A simple annotation to mark some methods as executable commands.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD})
public @interface ExecutableCommand {

	/**
	 * A description of the command. It is showed to the Player if he asks for help. If no description is given, the command will not
	 * be listed.
	 */
	public String desc() default "";
	
	/**
	 * The command itself. It should not begin with a slash.
	 */
	public String cmd();

	/**
	 * The parameters of the command. Parmeters can be marked as required (:required), as optional (_optional) or as parameter,
	 * that accepts several paramters (*repeating or +repeating).
	 */
	public String params() default "";
	
	/**
	 * A list of permissions, which are necessary to use this command. May be empty.
	 */
	public String[] permission() default {};

}
