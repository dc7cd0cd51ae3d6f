// Replacement for ActiveAndroid's query.Set (ActiveAndroid is not served): the SET and WHERE parts
// of an Update, run by execute().
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Set {

    private final Class<? extends Model> type;
    private final String set;
    private final List<Object> setArguments = new ArrayList<>();
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArguments = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        this.type = type;
        this.set = set;
        if (args != null) {
            setArguments.addAll(Arrays.asList(args));
        }
    }

    public Set where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (args != null) {
            whereArguments.addAll(Arrays.asList(args));
        }
        return this;
    }

    public void execute() {
        StringBuilder sql = new StringBuilder("UPDATE ").append(ActiveAndroid.tableName(type))
                .append(" SET ").append(set);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        List<Object> arguments = new ArrayList<>(setArguments);
        arguments.addAll(whereArguments);
        ActiveAndroid.exec(sql.toString(), arguments);
    }
}
