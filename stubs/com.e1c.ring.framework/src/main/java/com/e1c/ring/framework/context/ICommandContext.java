// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.context;

import com.e1c.ring.framework.definition.IModule;
import com.e1c.ring.framework.definition.ISubsystem;

import java.util.Map;

/**
 * What a running command knows of its module and subsystem.
 */
public interface ICommandContext {

	ModuleContext getModuleContext();

	IModule getModule();

	ISubsystem getSubsystem();

	Map<String, String> getSubsystemIds();
}
