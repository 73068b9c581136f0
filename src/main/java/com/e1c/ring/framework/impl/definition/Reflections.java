package com.e1c.ring.framework.impl.definition;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Поиск аннотированных полей класса и его суперклассов.
 */
final class Reflections {

	private Reflections() {
	}

	/**
	 * Superclass fields come first, each class's in declaration order, so fields inherited from a
	 * base command are found too.
	 */
	static List<Field> findFields(Class<?> clazz, Class<? extends Annotation> annotation) {
		List<Field> fields = new ArrayList<>();
		if (clazz.getSuperclass() != null) {
			fields.addAll(findFields(clazz.getSuperclass(), annotation));
		}
		for (Field f : clazz.getDeclaredFields()) {
			if (f.isAnnotationPresent(annotation)) {
				fields.add(f);
			}
		}
		return fields;
	}

	static boolean hasAnnotatedFields(Class<?> clazz, Class<? extends Annotation> annotation) {
		return !findFields(clazz, annotation).isEmpty();
	}
}
