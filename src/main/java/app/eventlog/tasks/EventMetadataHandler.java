package app.eventlog.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quasatix.appm.appm.activityclass.SPDPActivity;
import com.quasatix.appm.appm.shareprefclass.MBSFragment;
import com.quasatix.matka.activityclass.DesawarBPActivity;
import com.quasatix.matka.activityclass.DisawarActivity;
import com.quasatix.matka.shareprefclass.YourService;

import app.api.ApiClient;
import app.eventlog.metrics.EventDropReason;
import app.eventlog.model.ContextBuilder;
import app.eventlog.model.EventContext;
import app.eventlog.model.LogEvent;
import app.eventlog.model.LogEventBuilder;
import app.eventlog.priority.Priority;
import app.eventlog.store.EventCallback;
import app.eventlog.store.EventLimits;
import app.eventlog.store.EventStore2;
import app.eventlog.store.MetadataEntry;
import app.eventlog.store.StoredEvent;
import app.eventlog.sync.GuardedTask;
import app.handlers.MultiHolder;
import app.refresh.RefreshListener;
import app.ui.ConfirmClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * The role depends on which interface method is called and on taskType. owner and argument are
 * cast differently in each branch.
 */
public final class EventMetadataHandler implements GuardedTask, EventCallback, ConfirmClickListener, RefreshListener, MBSFragment.OnConformClick {
    public final Object owner;
    public final int taskType;
    public final Object argument;

    public EventMetadataHandler(int taskType, Object owner, Object argument) {
        this.taskType = taskType;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;

        EventStore2 owner = (EventStore2) this.owner;
        EventLimits limits = owner.limits;

        // batchSize caps the total across all priorities, not each priority.
        int maxEvents = limits.batchSize;

        LogEvent logEvent = (LogEvent) (this.argument);
        // The requested priority is loaded first. Other priorities then fill the remaining room in
        // enum order.
        ArrayList eventsList = owner.loadEvents(database, logEvent, maxEvents);

        Priority[] values = Priority.values();
        for (Priority priority : values) {
            if (priority == logEvent.priority) {
                continue;
            }

            int size = eventsList.size();
            int remainingEvents = limits.batchSize - size;

            // For example, a batch size of 100 with 60 loaded leaves room for 40 from the next
            // priority. Once that reaches 0, no further priorities are queried.
            if (remainingEvents <= 0) {
                break;
            }

            LogEventBuilder builder = LogEvent.builder();
            builder.setName(logEvent.name);

            if (priority == null) {
                throw new NullPointerException("Null priority");
            }

            builder.priority = priority;
            builder.payload = logEvent.payload;
            eventsList.addAll(owner.loadEvents(database, builder.build(), remainingEvents));
        }

        HashMap resultMap = new HashMap();

        StringBuilder whereBuilder = new StringBuilder();
        whereBuilder.append("event_id IN (");

        int loopSize = eventsList.size();

        for (int i = 0; i < loopSize; i++) {
            StoredEvent storedEvent = (StoredEvent) eventsList.get(i);
            long id = storedEvent.id;
            whereBuilder.append(id);
            // A comma follows every id but the last, so ids 5 and 9 give "event_id IN (5,9)".
            if (i < eventsList.size() - 1) {
                whereBuilder.append(',');
            }
        }

        whereBuilder.append(')');
        String whereClause = whereBuilder.toString();

        String[] columns = new String[]{"event_id", "name", "value"};
        Cursor metadataCursor = database.query("event_metadata", columns, whereClause, null, null, null, null);

        try {
            while (metadataCursor.moveToNext()) {
                long eventId = metadataCursor.getLong(0);
                // Metadata rows are grouped by event id, keyed by the boxed long read from the
                // cursor.
                Set metadataSet = (Set) resultMap.get(eventId);

                if (metadataSet == null) {
                    metadataSet = new HashSet();
                    resultMap.put(eventId, metadataSet);
                }

                String name = metadataCursor.getString(1);
                String value = metadataCursor.getString(2);
                metadataSet.add(new MetadataEntry(name, value));
            }
        } finally {
            metadataCursor.close();
        }

        ListIterator listIterator = eventsList.listIterator();

        while (listIterator.hasNext()) {
            StoredEvent storedEvent = (StoredEvent) listIterator.next();

            // Events with no metadata rows keep their original object.
            if (!resultMap.containsKey(storedEvent.id)) {
                continue;
            }

            ContextBuilder contextBuilder = storedEvent.context.toBuilder();

            long eventId = storedEvent.id;
            Set entriesSet = (Set) resultMap.get(eventId);

            Iterator entryIterator = entriesSet.iterator();

            while (entryIterator.hasNext()) {
                MetadataEntry metadataEntry = (MetadataEntry) entryIterator.next();
                contextBuilder.addMetadata(metadataEntry.name, metadataEntry.value);
            }

            EventContext newContext = contextBuilder.build();

            StoredEvent updatedEvent = new StoredEvent(eventId, storedEvent.logEvent, newContext);
            // Replaced in place through the iterator so the batch order is kept.
            listIterator.set(updatedEvent);
        }

        return eventsList;
    }

    @Override
    public Object execute() {
        Object argument = this.argument;
        switch (taskType) {
            case 0: {
                EventRepository store = (EventRepository) this.owner;
                EventStore2 eventStore2 = (EventStore2) store.eventStore;

                Iterable iterable = (Iterable) argument;
                // An empty iterable runs no SQL.
                if (iterable.iterator().hasNext()) {

                    String deleteSQL = "DELETE FROM events WHERE _id in " + EventStore2.toIdList(iterable);
                    SQLiteDatabase sQLiteDatabase = eventStore2.getDatabase();

                    SQLiteStatement sQLiteStatement = (SQLiteStatement) sQLiteDatabase.compileStatement(deleteSQL);

                    sQLiteStatement.execute();
                }
                return null;
            }

            default: {
                EventRepository repository = (EventRepository) this.owner;

                Set entrySet = ((HashMap) argument).entrySet();

                for (Object entryObj : entrySet) {

                    Map.Entry entry = (Map.Entry) entryObj;

                    // Each entry maps a transport name to a count. Every count is recorded under
                    // INVALID_PAYLOD.
                    long droppedCount = ((Integer) entry.getValue()).intValue();

                    EventDropReason reason = EventDropReason.INVALID_PAYLOD;

                    String key = (String) entry.getKey();

                    EventStore2 eventStore2 = ((EventStore2) repository.metricsStore);

                    eventStore2.recordDroppedEvents(droppedCount, reason, key);
                }

                return null;
            }
        }
    }

    @Override
    public void onConformClick() {
        Object outer = this.owner;
        Object inner = this.argument;
        switch (taskType) {
            case 3:
                int i = DesawarBPActivity.DEFAULT_VALUE;
                DesawarBPActivity desawarBPActivity = (DesawarBPActivity) outer;
                // Without a network connection, only a message is shown: no loader and no request.
                if (!YourService.isNetworkAvailable(desawarBPActivity)) {
                    Toast.makeText(desawarBPActivity, desawarBPActivity.getString(2131951676), 0).show();
                } else {

                    if (desawarBPActivity.loaderView != null) {
                        desawarBPActivity.loaderView.setVisibility(View.VISIBLE);
                    }

                    String tokenString = com.bumptech.glide.c_2.x(desawarBPActivity).getString("SignInToken", null);

                    // A missing sign-in token is sent as an empty string.
                    if (tokenString == null) {
                        tokenString = "";
                    }
                    String playIdString = (String) inner;

                    ApiClient.getService().galiDesawarPlaceBid(tokenString, playIdString).enqueue(new MultiHolder(desawarBPActivity, desawarBPActivity, 2, false));
                }

                return;

            default:
                SPDPActivity sPDPActivity = (SPDPActivity) outer;
                String gameIdValue = (String) inner;
                SPDPActivity.submitBid(sPDPActivity, gameIdValue);
                return;
        }
    }

    @Override
    public void onRefresh() {
        Object outer = this.owner;
        Object inner = this.argument;

        switch (taskType) {
            // Type 4 refreshes one activity type, and every other type refreshes the other. Each
            // casts both owner and argument to the same activity type.
            case 4:
                RecyclerView recyclerView = DisawarActivity.recyclerView;
                ((DisawarActivity) outer).fetchGames((DisawarActivity) inner);
                return;

            default:
                com.quasatix.appm.appm.activityclass.DisawarActivity.fetchGames((com.quasatix.appm.appm.activityclass.DisawarActivity) outer,
                        (com.quasatix.appm.appm.activityclass.DisawarActivity) inner);
                return;
        }
    }
}
