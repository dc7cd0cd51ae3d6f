// Replacement for ActiveAndroid (not served): `com.activeandroid.query.f` is the name part of the
// app uses for Update; it is that class.
package com.activeandroid.query;

import com.activeandroid.Model;

public class f extends Update {

    public f(Class<? extends Model> type) {
        super(type);
    }
}
