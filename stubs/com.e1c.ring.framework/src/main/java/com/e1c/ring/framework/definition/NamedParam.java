// Stand-in for the framework module com.e1c.ring.framework.
package com.e1c.ring.framework.definition;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A parameter given by its name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NamedParam {

	String name();

	boolean required() default false;

	boolean hidden() default false;
}
