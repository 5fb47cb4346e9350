/*
 * Corruption handler that does nothing, replacing Android's default handler, which deletes the
 * corrupt database file.
 */
package com.galtator.analysis.internal;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

public final class NoOpDatabaseErrorHandler implements DatabaseErrorHandler {

    @Override
    public void onCorruption(SQLiteDatabase dbObj) {
        //do nothing
    }
}
