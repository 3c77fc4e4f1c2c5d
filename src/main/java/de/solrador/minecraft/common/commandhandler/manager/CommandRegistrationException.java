/*
 * Unchecked exception that collects many error messages, so one registration pass can report every
 * failure at once; callers get a read-only list.
 */
package de.solrador.minecraft.common.commandhandler.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommandRegistrationException extends RuntimeException {

	private static final long serialVersionUID = -8788632107703967163L;
	
	private List<String> errors = new ArrayList<>();

	public void addNewMessage(String string) {
		errors.add(string);
	}

	public List<String> getAllErrors() {
		return Collections.unmodifiableList(errors);
	}

}
