package com.e1c.ring.framework.impl.definition;

/**
 * Режим валидации Ring-команды.
 */
public enum ValidationMode {
	/**
	 * Every check runs, the command and parameter descriptions included.
	 */
	STRICT,
	/**
	 * The description checks are skipped, so the command is never created.
	 */
	LAX
}
