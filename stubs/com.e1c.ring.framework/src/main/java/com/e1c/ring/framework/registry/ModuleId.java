// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.registry;

import com.e1c.chassis.gears.env.Architecture;

/**
 * Identifies a module in a registry.
 */
public record ModuleId(String name, Version version, Architecture architecture, CommandRegistryType registryType) {
}
