// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.registry;

/**
 * Where a module's commands are registered.
 */
public enum CommandRegistryType {
	CENTRAL
}
