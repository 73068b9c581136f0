// Stand-in for the framework module com.e1c.chassis.gears.
package com.e1c.chassis.gears.env;

/**
 * Processor architecture.
 */
public enum Architecture {
	X86
}
