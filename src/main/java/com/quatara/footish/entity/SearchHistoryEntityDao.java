/*
 * Maps SearchHistoryEntity to a one-column table whose single nullable DATA text holds the
 * entity's data. Writes bind that column, reads build or fill an entity from the cursor at the
 * given offset, and every key hook reports that there is no key.
 */
package com.quatara.footish.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY_ENTITY", in the form greenDAO generates for SearchHistoryEntity.
 * The entity has no primary key, so rows are only inserted, loaded and deleted as a whole.
 */
public class SearchHistoryEntityDao extends AbstractDao<SearchHistoryEntity, Void> {

    public static final String TABLENAME = "SEARCH_HISTORY_ENTITY";

    /**
     * Properties of entity SearchHistoryEntity.
     */
    public static class Properties {
        public final static Property Data = new Property(0, String.class, "data", false, "DATA");
    }

    public SearchHistoryEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table has just the DATA column, with no key or constraint, so the same text can be
        // stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_ENTITY\" (" +
                "\"DATA\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntity entity) {
        // Bindings are cleared first, so a null data leaves parameter 1 unbound and it is written
        // as NULL, not as a value left from an earlier row.
        stmt.clearBindings();
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(1, data);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntity entity) {
        stmt.clearBindings();
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(1, data);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so null is returned.
        return null;
    }

    @Override
    public SearchHistoryEntity readEntity(Cursor cursor, int offset) {
        // offset is the DATA column's index in the cursor. A NULL column yields an entity whose
        // data is null.
        return new SearchHistoryEntity(cursor.isNull(offset) ? null : cursor.getString(offset));
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntity entity, int offset) {
        entity.setData(cursor.isNull(offset) ? null : cursor.getString(offset));
    }

    @Override
    protected final Void updateKeyAfterInsert(SearchHistoryEntity entity, long rowId) {
        // The entity has no key to update.
        return null;
    }

    @Override
    public Void getKey(SearchHistoryEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(SearchHistoryEntity entity) {
        // Reporting no key means key-based lookups cannot find these rows.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
