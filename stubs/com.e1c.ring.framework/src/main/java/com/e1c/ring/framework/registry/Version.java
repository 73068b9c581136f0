// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.registry;

/**
 * A module version.
 */
public record Version(int major, int minor, int patch) {
}
