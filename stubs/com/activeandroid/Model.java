// Replacement for ActiveAndroid's Model (ActiveAndroid is not served): a row of the table named by
// the subclass's @Table, stored on Android's SQLite by save() and removed by delete(). getId() is
// the row id (null until saved).
package com.activeandroid;

import com.activeandroid.query.Select;

import java.util.List;

public abstract class Model {

    private Long mId;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /** Inserts the row, or updates it when it was saved or loaded before; returns its id. */
    public final Long save() {
        ActiveAndroid.TableInfo info = ActiveAndroid.table(getClass());
        if (mId == null) {
            // A failed insert throws SQLException; ActiveAndroid's save uses insert, which gives
            // -1.
            mId = ActiveAndroid.database().insertOrThrow(info.name, null, info.values(this));
        } else {
            ActiveAndroid.database().update(info.name, info.values(this), "Id = ?",
                    new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        ActiveAndroid.TableInfo info = ActiveAndroid.table(getClass());
        ActiveAndroid.database().delete(info.name, "Id = ?", new String[]{mId.toString()});
    }

    /** The rows of another model whose column foreignKey refers to this row. */
    protected final <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        if (mId == null) {
            return new java.util.ArrayList<>();
        }
        return new Select().from(type).where(foreignKey + " = ?", getId()).execute();
    }
}
