// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.definition;

/**
 * A subsystem of a module.
 */
public interface ISubsystem {
}
