// Replacement for ActiveAndroid's @Table (ActiveAndroid is not served): names the SQLite table a
// Model class is stored in.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * No id() as in ActiveAndroid: the key column is always Id.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    /** The table name. */
    String name();
}
