// Replacement for ActiveAndroid (not served): `com.activeandroid.query.a` is the name part of the
// app uses for Delete; it is that class.
package com.activeandroid.query;

public class a extends Delete {
}
