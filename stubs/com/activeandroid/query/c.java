// Replacement for ActiveAndroid (not served): `com.activeandroid.query.c` is the name part of the
// app uses for Select; it is that class.
package com.activeandroid.query;

public class c extends Select {
}
