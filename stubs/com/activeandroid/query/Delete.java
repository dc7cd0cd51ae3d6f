// Replacement for ActiveAndroid's query.Delete (ActiveAndroid is not served): `new Delete()
// .from(Model.class).where(...).execute()` deletes rows of that model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {

    public From from(Class<? extends Model> type) {
        return new From(type, false);
    }
}
