// Replacement for ActiveAndroid's query.Update (ActiveAndroid is not served): `new Update(Model.class)
// .set("col = ?", value).where("id = ?", id).execute()` updates rows of that model's table, values
// bound as parameters.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Update {

    private final Class<? extends Model> type;

    public Update(Class<? extends Model> type) {
        this.type = type;
    }

    public Set set(String set, Object... args) {
        return new Set(type, set, args);
    }
}
