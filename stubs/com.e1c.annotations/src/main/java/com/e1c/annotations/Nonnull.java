// Stand-in for the framework module com.e1c.annotations.
package com.e1c.annotations;

/**
 * Marks a value that never null.
 */
public @interface Nonnull {
}
