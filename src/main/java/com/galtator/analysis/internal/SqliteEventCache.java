/*
 * Stores events in one SQLite table, event, and serves them back as EventData. putCache encodes
 * each event's params with the configured encoder and inserts the rows in one transaction, tagging
 * each with the encoder's data version. getCache reads the newest rows and picks a decoder by that
 * stored version, falling back to the legacy text column for versions below 2. Once the insert
 * transaction ends, whether it succeeded or not, rows beyond maxCacheCount by date_time are
 * deleted. Reading and writing both need an AnalysisConfig on VMOSAnalysis.
 */
package com.galtator.analysis.internal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.ByteString;
import com.galtator.analysis.AnalysisConfig;
import com.galtator.analysis.VMOSAnalysis;
import com.galtator.analysis.cache.ICacheManager;
import com.galtator.analysis.code.IDataEncoder;
import com.galtator.analysis.model.EventData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SqliteEventCache extends SQLiteOpenHelper implements ICacheManager {

    /**
     * Upper bound on stored rows; putCache keeps only the newest maxCacheCount rows by date_time.
     */
    public int maxCacheCount = 200000;

    public SqliteEventCache(Context context, String cacheName, NoOpDatabaseErrorHandler hander) {
        // Schema version 3; databases at version 1 or 2 are brought up by onUpgrade, and the
        // passed handler replaces Android's default corruption handling.
        super(context, cacheName, null, 3, hander);
    }

    @Override
    public long getCacheCount() {
        try {
            SQLiteDatabase database = getReadableDatabase();
            Cursor query = database.rawQuery("SELECT COUNT(*) AS size FROM event", null);
            query.moveToFirst();
            // COUNT(*) returns exactly one row, so moveToFirst lands on it. Any exception is
            // logged and reported as 0, which isEmpty then treats as empty.
            long size = query.getLong(query.getColumnIndex("size"));
            query.close();
            return size;
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "", e);
            return 0;
        }
    }

    @Override
    public boolean isEmpty() {
        try {
            // A count of 0 comes from both an empty table and a failed count, so either case reads
            // as empty.
            if (getCacheCount() <= 0) {
                return true;
            }
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "", e);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // data holds the legacy text form and is NOT NULL, so putCache writes an empty string
        // there. byte_data holds the encoded params, and date_version records which codec version
        // produced them.
        String createSql = "CREATE TABLE event(id INTEGER PRIMARY KEY, data TEXT NOT NULL, " +
                "byte_data BLOB, " +
                "event_id TEXT NOT NULL, " +
                "event_uid TEXT, " +
                "date_version INTEGER NOT NULL, " +
                "app_version_code INTEGER NOT NULL, " +
                "app_version_name TEXT NOT NULL, " +
                "app_channel TEXT, " +
                "date_time INTEGER NOT NULL)";
        db.execSQL(createSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps are cumulative: a version 1 database gets both columns, and a version 2 database
        // gets only event_uid.
        if (oldVersion <= 1) {
            db.execSQL("ALTER TABLE event ADD COLUMN byte_data BLOB");
        }
        if (oldVersion <= 2) {
            db.execSQL("ALTER TABLE event ADD COLUMN event_uid Text");
        }
        db.setVersion(newVersion);
    }

    @Override
    public EventData pollCache() {
        // Reuses getCache with a limit of 1, so the polled event is the newest one, and it is not
        // removed from the table.
        List<EventData> cache = getCache(1);
        if (cache.size() == 1) {
            return cache.get(0);
        } else if (cache.size() > 1) {
            EventLogger.log(Log.ERROR, "getCache error: " + cache.size(), null);
            return null;
        } else {
            return null;
        }
    }

    @Override
    public List<EventData> getCache(int size) {
        // Stays null if something throws before the list is created; the final return turns that
        // into an empty list.
        List<EventData> eventEntities = null;
        try {
            AnalysisConfig vConf = VMOSAnalysis.getInstance().getAnalysisConfig();
            if (vConf == null) {
                return new ArrayList<>();
            }
            SQLiteDatabase db = getReadableDatabase();
            // An empty column array selects all columns; rows come newest first by date_time, at
            // most size of them.
            Cursor cursor = db.query("event", new String[]{}, null, null, null, null, "date_time DESC", String.valueOf(size));
            eventEntities = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EventData event = new EventData();
                // Each row is read inside its own try, so a bad row still yields an EventData
                // holding whatever fields were set before the failure.
                try {
                    int dateVersionIndex = cursor.getColumnIndex("date_version");
                    // Stays -1 when the column is missing, which sends the row down the legacy
                    // text path below.
                    int dataVersion = -1;
                    if (dateVersionIndex >= 0) {
                        dataVersion = cursor.getInt(dateVersionIndex);
                    }
                    int idIndex = cursor.getColumnIndex("id");
                    if (idIndex >= 0) {
                        // The integer primary key is kept as a string key; removeCacheByKey joins
                        // such keys into its IN list.
                        event.setKey(String.valueOf(cursor.getInt(idIndex)));
                    }
                    int versionCodeIndex = cursor.getColumnIndex("app_version_code");
                    if (versionCodeIndex >= 0) {
                        event.setVersionCode(cursor.getInt(versionCodeIndex));
                    }
                    int channelIndex = cursor.getColumnIndex("app_channel");
                    if (channelIndex >= 0) {
                        event.setChannel(cursor.getString(channelIndex));
                    }
                    int versionNameIndex = cursor.getColumnIndex("app_version_name");
                    if (versionNameIndex >= 0) {
                        event.setVersionName(cursor.getString(versionNameIndex));
                    }
                    int timeIndex = cursor.getColumnIndex("date_time");
                    if (timeIndex >= 0) {
                        event.setTimestamp(cursor.getLong(timeIndex));
                    }
                    int eventIdIndex = cursor.getColumnIndex("event_id");
                    if (eventIdIndex >= 0) {
                        event.setEventId(cursor.getString(eventIdIndex));
                    }
                    int eventUidIndex = cursor.getColumnIndex("event_uid");
                    if (eventUidIndex >= 0) {
                        event.setEventUid(cursor.getString(eventUidIndex));
                    }

                    // Rows tagged 2 or more keep encoded protobuf bytes in byte_data. The decoder
                    // comes from getDecoders().get(dataVersion), so a row tagged 4 and a row
                    // tagged 3 go through whatever is registered for 4 and for 3.
                    if (dataVersion >= 2) {
                        int byteDataIndex = cursor.getColumnIndex("byte_data");
                        if (byteDataIndex >= 0) {
                            byte[] blob = cursor.getBlob(byteDataIndex);
                            if (blob.length > 0) {
                                blob = vConf.getDecoders().get(dataVersion).decode(blob);
                                EventLog eventLog = EventLog.parseFrom(blob);
                                event.setParams(eventLog.getParamsMap());
                            } else {
                                EventLogger.log(Log.ERROR, "find new empty content", null);
                            }
                        }
                    } else {
                        // Versions below 2, including the -1 fallback, keep the message as text in
                        // data; it is turned back into bytes as UTF-8 before parsing.
                        int dataIndex = cursor.getColumnIndex("data");
                        if (dataIndex >= 0) {
                            String data = cursor.getString(dataIndex);
                            if (!TextUtils.isEmpty(data)) {
                                EventLog eventLog = EventLog.parseFrom(ByteString.copyFromUtf8(data));
                                event.setParams(eventLog.getParamsMap());
                            } else {
                                EventLogger.log(Log.ERROR, "find empty content", null);
                            }
                        }
                    }
                } catch (Exception e) {
                    EventLogger.log(Log.ERROR, "", e);
                }
                // Added even when parsing failed, so the caller still sees the row and can remove
                // it by its key.
                eventEntities.add(event);
            }
            cursor.close();
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "", e);
        }
        return eventEntities == null ? new ArrayList<>() : eventEntities;
    }

    @Override
    public boolean putCache(List<EventData> batchEvents) {
        if (batchEvents == null) {
            return false;
        }
        AnalysisConfig vConf = VMOSAnalysis.getInstance().getAnalysisConfig();
        // Without a config there is no encoder, so nothing is written and false is returned.
        if (vConf == null) {
            EventLogger.log(Log.ERROR, "put cache error config is null", null);
            return false;
        }
        byte[] blob;
        IDataEncoder encoder = vConf.getEncoder();
        EventLogger.logDebug("put cache: " + batchEvents.size());
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            for (EventData event : batchEvents) {
                // Events without an event id are skipped because event_id is NOT NULL; the call
                // can still return true.
                if (TextUtils.isEmpty(event.getEventId())) {
                    continue;
                }
                Map<String, String> paramsMap = new HashMap<>();
                Map<String, String> configParams = event.getParams();
                // Null keys or values are dropped, because protobuf maps reject nulls. A null
                // params map throws here instead, and the catch turns that into a failed put with
                // the batch rolled back.
                for (Map.Entry<String, String> entry : configParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (key != null && value != null) {
                        paramsMap.put(key, value.toString());
                    }
                }
                // New rows leave the legacy text column empty. Readers use byte_data only when the
                // stored version is 2 or more, which holds for the codecs here (3 and 4).
                String data = "";
                EventLog.Builder builder = EventLog.newBuilder();
                builder.putAllParams(paramsMap);
                blob = encoder.encode(builder.build().toByteArray());
                // date_version stores encoder.generateDataVersion() for each row, so getCache can
                // pick the matching decoder even after the configured encoder changes.
                database.execSQL("INSERT INTO event " +
                                "(data, byte_data, date_time, event_id, event_uid, app_channel, app_version_code, app_version_name, date_version) " +
                                "VALUES " +
                                "(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{data, blob, event.getTimestamp(), event.getEventId(), event.getEventUid(), event.getChannel(), event.getVersionCode(), event.getVersionName(), encoder.generateDataVersion()});
            }
            // Without this mark endTransaction rolls the whole batch back, so one failing event
            // loses every event in the call.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            EventLogger.log(Log.ERROR, "save to cache failed ", e);
            // The finally block still runs first: the transaction is rolled back and the trim
            // still executes before false is returned.
            return false;
        } finally {
            database.endTransaction();
            database = getWritableDatabase();
            int maxCount = maxCacheCount;
            // LIMIT offset, count skips the newest maxCount rows and selects all older ones. For
            // example, maxCount 200000 with 200010 rows deletes the 10 oldest. The count
            // Integer.MAX_VALUE lets the selection reach the last row.
            SQLiteStatement statement = database.compileStatement(
                    "DELETE FROM event WHERE id IN (" +
                            "    SELECT id" +
                            "    FROM event" +
                            "    ORDER BY date_time DESC" +
                            "    LIMIT " + maxCount + ", " + Integer.MAX_VALUE +
                            ")");
            // An exception from the trim propagates out of putCache even after a successful
            // insert; the statement is closed either way.
            try {
                statement.execute();
            } finally {
                statement.close();
            }
        }
        return true;
    }

    @Override
    public void removeCacheByKey(List<String> ids) {
        // Null or empty input returns early, which also avoids building an empty IN () clause.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        SQLiteDatabase database = getWritableDatabase();
        database.beginTransaction();
        try {
            // Keys are joined with commas inside parentheses, e.g. ["3", "7"] gives (3,7). They
            // are inserted into the SQL text as written, so each must be a numeric id of the kind
            // getCache produces.
            StringBuilder inClause = new StringBuilder();
            inClause.append("(");
            for (int i = 0; i < ids.size(); i++) {
                inClause.append(ids.get(i));
                if (i < ids.size() - 1) {
                    inClause.append(",");
                }
            }
            inClause.append(")");
            database.execSQL("DELETE FROM event WHERE id IN " + inClause);
            database.setTransactionSuccessful();
            EventLogger.logInfo("delete cache success");
        } catch (Exception e) {
            // Failures are only logged; the transaction rolls back and the caller gets no signal.
            EventLogger.log(Log.ERROR, "", e);
        } finally {
            database.endTransaction();
        }
    }
}
