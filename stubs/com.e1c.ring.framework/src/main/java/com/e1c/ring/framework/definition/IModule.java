// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.definition;

import java.util.List;
import java.util.SortedMap;

/**
 * A module: its commands and subsystems.
 */
public interface IModule {

	SortedMap<String, Class<? extends ICommand<?>>> getCommands();

	Class<? extends ICommand<?>> getCommand(String commandName);

	CommandSettings getCommandSettings(String commandName);

	SortedMap<String, ISubsystem> getSubsystems();

	ISubsystem getSubsystem(String name);

	ISubsystem getSubsystem(String... subsystemPath);

	ISubsystem getSubsystem(List<String> subsystemPath);

	boolean isIncomplete();

	boolean isApplicationModule();

	String getApplicationType();

	String getApplicationName();

	String getShortDescription();

	String getDetailedDescription();
}
