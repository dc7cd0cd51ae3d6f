// Replacement for ActiveAndroid's query.Select (ActiveAndroid is not served): `new Select()
// .from(Model.class)` starts a SELECT * over that model's table. a(type) is the name part of the app
// calls from() by.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }

    public From a(Class<? extends Model> type) {
        return from(type);
    }
}
