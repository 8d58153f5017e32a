package app.eventlog.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.eventlog.metrics.EventDropReason;
import app.eventlog.model.LogEvent;
import app.eventlog.store.EventStore2;
import app.eventlog.store.ScheduleNextRun;
import app.eventlog.sync.GuardedTask;

public final class AttemptsUpdateTask implements GuardedTask {
    public final EventRepository store;
    public final Iterable events;
    public final LogEvent event;
    public final long delayMs;

    public AttemptsUpdateTask(EventRepository store, Iterable events, LogEvent event, long delayMs) {
        this.store = store;
        this.events = events;
        this.event = event;
        this.delayMs = delayMs;
    }

    @Override
    public final Object execute() {
        EventRepository store = this.store;
        EventStore2 eventStore2 = (EventStore2) store.eventStore;

        Iterable iterable = this.events;

        // An empty list skips all SQL, but the next run below is still scheduled.
        if (iterable.iterator().hasNext()) {
            String sql = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in " + EventStore2.toIdList(iterable);
            SQLiteDatabase database = eventStore2.getDatabase();
            database.beginTransaction();
            try {
                SQLiteStatement statement = (SQLiteStatement) database.compileStatement(sql);
                statement.execute();

                // The increment, the per-transport MAX_RETRIES_REACHED counts and the delete all
                // share one transaction. The threshold covers every row at 16 or more attempts,
                // not just this batch.
                int maxAttempts = 16;
                Cursor cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= " + maxAttempts + " GROUP BY transport_name", null);

                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);

                        eventStore2.recordDroppedEvents(count, EventDropReason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    cursor.close();
                }

                SQLiteStatement deleteStatement = (SQLiteStatement) database.compileStatement("DELETE FROM events WHERE num_attempts >= " + maxAttempts);
                deleteStatement.execute();

                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }

        long currentTime = store.clock.getTime();
        // For example, now 1,000,000 plus a delay of 30,000 gives a next run at 1,030,000.
        long nextTimestamp = currentTime + this.delayMs;

        eventStore2.runInTransaction(new ScheduleNextRun(nextTimestamp, this.event));

        return null;
    }
}
