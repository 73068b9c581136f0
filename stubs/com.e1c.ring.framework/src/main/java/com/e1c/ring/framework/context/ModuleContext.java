// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.context;

import com.e1c.ring.framework.registry.ModuleId;

/**
 * A module's id and whether it is incomplete.
 */
public record ModuleContext(ModuleId moduleId, boolean incomplete) {
}
