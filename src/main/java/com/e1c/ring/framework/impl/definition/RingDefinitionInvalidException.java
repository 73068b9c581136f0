/*
 * Unchecked exception for a command definition that breaks a rule; its message names the rule,
 * e.g. "Duplicated name: x".
 */
package com.e1c.ring.framework.impl.definition;

/**
 * Определение Ring-команды некорректно; сообщение называет ошибку.
 */
public class RingDefinitionInvalidException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public RingDefinitionInvalidException(String message) {
		super(message);
	}

	public RingDefinitionInvalidException(String message, Throwable cause) {
		super(message, cause);
	}
}
