// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.definition;

/**
 * A command with parameters in its annotated fields.
 * @param <T> the command's result
 */
public interface ICommand<T> {

	String getDescription();

	String getParameterDescription(String paramName);
}
