// Replacement for ActiveAndroid's query.Select (ActiveAndroid is not served): `new Select()
// .from(Model.class)` starts a SELECT * over that model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

    public From from(Class<? extends Model> type) {
        return new From(type, true);
    }
}
