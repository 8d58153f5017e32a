package app.eventlog.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.eventlog.model.LogEvent;
import app.eventlog.store.EventStore2;
import app.eventlog.sync.GuardedTask;

/**
 * Type 0 answers whether any stored event shares this event's context. Any other type loads
 * pending events with their metadata.
 */
public final class EventQueryTask implements GuardedTask {
    public final int queryType;
    public final LogEvent event;
    public final EventRepository store;

    public EventQueryTask(EventRepository store, LogEvent event, int queryType) {
        this.queryType = queryType;
        this.store = store;
        this.event = event;
    }

    @Override
    public final Object execute() {
        LogEvent logEvent = this.event;
        switch (queryType) {
            case 0: {
                EventStore2 eventStore2 = (EventStore2) this.store.eventStore;
                SQLiteDatabase database = eventStore2.getDatabase();
                database.beginTransaction();
                Boolean b8;
                try {
                    Long contextId = EventStore2.findContextId(database, logEvent);

                    // With no context row, no events can reference it, so false is returned
                    // without querying events.
                    if (contextId == null) {
                        b8 = Boolean.FALSE;
                    } else {
                        String[] selectionArgs = new String[]{contextId.toString()};
                        // LIMIT 1 stops at the first match, since only existence matters.
                        String sql = "SELECT 1 FROM events WHERE context_id = ? LIMIT 1";
                        Cursor cursor = eventStore2.getDatabase().rawQuery(sql, selectionArgs);
                        try {
                            b8 = Boolean.valueOf(cursor.moveToNext());
                        } finally {
                            cursor.close();
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return b8;
            }

            default: {
                EventStore2 eventStore22 = (EventStore2) this.store.eventStore;
                // Delegates to EventMetadataHandler.apply inside a transaction.
                return (Iterable) eventStore22.runInTransaction(new EventMetadataHandler(2, eventStore22, logEvent));
            }
        }
    }
}
