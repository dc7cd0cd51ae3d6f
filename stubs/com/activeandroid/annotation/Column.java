// Replacement for ActiveAndroid's @Column (ActiveAndroid is not served): marks a field stored as a
// column. Members keep the names the app's entities use: a = column name, e = ON DELETE action and
// f = ON UPDATE action of a column that refers to another Model.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION
    }

    /** The column name; the field name when empty. */
    String a() default "";

    /** ON DELETE action of a reference to another Model. */
    ForeignKeyAction e() default ForeignKeyAction.NO_ACTION;

    /** ON UPDATE action of a reference to another Model. */
    ForeignKeyAction f() default ForeignKeyAction.NO_ACTION;
}
