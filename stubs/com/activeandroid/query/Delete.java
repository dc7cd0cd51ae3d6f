// Replacement for ActiveAndroid's query.Delete (ActiveAndroid is not served): `new Delete()
// .from(Model.class).where(...).execute()` deletes rows of that model's table. a(type) is the name
// part of the app calls from() by.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }

    public From a(Class<? extends Model> type) {
        return from(type);
    }
}
