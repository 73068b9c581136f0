// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.definition;

/**
 * Settings of a command in a module.
 */
public class CommandSettings {
}
