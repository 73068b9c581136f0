/*
 * Gathers a command class's annotated parameter fields, inherited ones included, through
 * Reflections.findFields into three groups: a positional list, a named map keyed by name, and at
 * most one array field. All checking happens once, in the constructor, which throws
 * RingDefinitionInvalidException on a repeated named-param name or on two array params. The
 * getters then return the stored values unchanged.
 */
package com.e1c.ring.framework.impl.definition;

import com.e1c.annotations.Nullable;
import com.e1c.ring.framework.definition.ArrayParam;
import com.e1c.ring.framework.definition.NamedParam;
import com.e1c.ring.framework.definition.PositionalParam;

import java.lang.reflect.Field;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Собирает поля параметров класса команды.
 */
final class CommandParametersCollector {

	private final List<Field> positionalParamsFields;
	/**
	 * A TreeMap, so callers iterate named params in natural String order, e.g. "b" before "x",
	 * whatever the field order.
	 */
	private final SortedMap<String, Field> namedParamsFields = new TreeMap<>();
	private final Field arrayParamField;

	/**
	 * @throws RingDefinitionInvalidException if a named param name is used twice or there is more
	 *         than one array param
	 */
	CommandParametersCollector(Class<?> commandClass) {
		positionalParamsFields = Reflections.findFields(commandClass, PositionalParam.class);
		for (Field f : Reflections.findFields(commandClass, NamedParam.class)) {
			String name = f.getAnnotation(NamedParam.class).name();
			// put returns the field already stored under that name, so a non-null result means a
			// second field reuses it. For example, two fields both named "x" end here with
			// "Duplicated name: x".
			if (namedParamsFields.put(name, f) != null) {
				throw new RingDefinitionInvalidException("Duplicated name: " + name);
			}
		}
		List<Field> arrayParams = Reflections.findFields(commandClass, ArrayParam.class);
		if (arrayParams.size() > 1) {
			throw new RingDefinitionInvalidException("Command " + commandClass + " must have at most one array param");
		}
		// Stays null when the class has no array param, which is why the getter is marked
		// Nullable.
		arrayParamField = arrayParams.isEmpty() ? null : arrayParams.get(0);
	}

	/**
	 * In field order, not sorted by order().
	 */
	List<Field> getPositionalParamsFields() {
		// This is the list built by findFields, superclass fields first. Neither gaps nor repeats
		// in order() are checked here.
		return positionalParamsFields;
	}

	SortedMap<String, Field> getNamedParamsFields() {
		return namedParamsFields;
	}

	@Nullable
	Field getArrayParamField() {
		return arrayParamField;
	}
}
