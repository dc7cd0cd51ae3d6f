// Replacement for ActiveAndroid's query.From (ActiveAndroid is not served): the FROM part of a
// Select or Delete, with WHERE clauses (joined by AND, values bound as parameters), ORDER BY, and
// execute/executeSingle.
package com.activeandroid.query;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean select;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type, boolean select) {
        this.type = type;
        this.select = select;
    }

    public From where(String clause, Object... args) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        if (args != null) {
            arguments.addAll(Arrays.asList(args));
        }
        return this;
    }

    public From orderBy(String order) {
        this.orderBy = order;
        return this;
    }

    /** Runs the query: the selected rows, or null after a delete. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = ActiveAndroid.tableName(type);
        StringBuilder sql = new StringBuilder(select ? "SELECT * FROM " : "DELETE FROM ").append(table);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (select) {
            if (orderBy != null) {
                sql.append(" ORDER BY ").append(orderBy);
            }
            return (List<T>) ActiveAndroid.select(type, sql.toString(), arguments);
        }
        ActiveAndroid.exec(sql.toString(), arguments);
        return null;
    }

    /** The first selected row, or null when there is none. */
    public <T extends Model> T executeSingle() {
        if (!select) {
            execute();
            return null;
        }
        String table = ActiveAndroid.tableName(type);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        sql.append(" LIMIT 1");
        @SuppressWarnings("unchecked")
        List<T> rows = (List<T>) ActiveAndroid.select(type, sql.toString(), arguments);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
