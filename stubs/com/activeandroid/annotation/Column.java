// Replacement for ActiveAndroid's @Column (ActiveAndroid is not served): marks a field stored as a
// column: name, and the onDelete/onUpdate actions of a column that refers to another Model.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Lacks ActiveAndroid's length, notNull, unique and index settings.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION
    }

    /** The column name; the field name when empty. */
    String name() default "";

    /** ON DELETE action of a reference to another Model. */
    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    /** ON UPDATE action of a reference to another Model. */
    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;
}
