package app.eventlog.tasks;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.activity.result.ActivityResultCallback;

import com.google.firebase.encoders.EncodingException;
import com.quasatix.appm.appm.activityclass.SPDPActivity;
import com.quasatix.appm.appm.adapterclass.SPDPAdapter;
import com.quasatix.matka.activityclass.AndarBaharActivity;
import com.quasatix.matka.activityclass.NotificationPermissionActivity;
import com.quasatix.matka.activityclass.TakeOutActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;

import app.content.ContentInfoCompatBuilder;
import app.content.ContentInfoCompatBuilderImpl;
import app.content.ContentInfoUtils;
import app.eventlog.backend.BackendFactory;
import app.eventlog.backend.TransportRequest;
import app.eventlog.backend.TransportResponse;
import app.eventlog.json.ResponseParser;
import app.eventlog.metrics.DroppedEventsSummary;
import app.eventlog.metrics.EventDropReason;
import app.eventlog.model.EventFilter;
import app.eventlog.model.LogEvent;
import app.eventlog.store.EventCleaner;
import app.eventlog.store.EventStore2;
import app.eventlog.store.StoreOwner;
import app.eventlog.sync.GuardedTask;
import app.listeners.AndarBaharDataCallback;
import app.listeners.TickerTask;
import app.handlers.EventBatch;
import app.holders.ActivityHolder;
import app.input.CommitContentListener;
import app.inputcontent.InputContentInfoHolder;
import app.net.ErrorCallback;
import app.net.toolbox.StringPostRequest;
import app.refresh.RefreshListener;
import app.registration.RowMapper;
import app.widget.ContentContext;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * One object serves several callback roles. Each method casts target to a different type, and
 * execute and onRefresh also branch on taskType, so the caller must pair target with the method
 * that will be invoked.
 */
public final class TaskHandler implements GuardedTask, ErrorCallback, ActivityResultCallback, RefreshListener, SPDPAdapter.OnItemChangeListener, CommitContentListener {
    public final int taskType;
    public final Object target;

    public TaskHandler(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object o) {
        // The result is unboxed directly, so a null result throws NullPointerException here.
        Boolean granted = (Boolean) o;
        int i = NotificationPermissionActivity.DEFAULT_VALUE;
        NotificationPermissionActivity activity = (NotificationPermissionActivity) this.target;
        if (granted) {
            activity.proceedToNextScreen();
        } else if (Build.VERSION.SDK_INT >= 33 && !activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
            try {
                // The flag is set before startActivity and is not cleared if the launch throws.
                activity.resumePending = true;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            } catch (Exception e2) {
                activity.proceedToNextScreen();
            }
        } else {
            activity.proceedToNextScreen();
        }
    }

    /**
     * lastBetSide holds the round state from the previous poll, because it is assigned at the end.
     * The two transition checks below therefore fire once per change rather than on every poll.
     */
    @Override
    public void onResponse(String str) {
        AndarBaharActivity activity = ((TickerTask) target).activity;
        try {
            JSONObject json = new JSONObject(str);
            // A false status, a missing key or a parse error leaves both the screen and
            // lastBetSide unchanged.
            if (json.getBoolean("status")) {
                String state = json.getString("round_state");
                int timeLeft = json.getInt("time_left");
                String winner = json.getString("winner");

                // On a Result to Active change, the table is cleared, new card data is requested,
                // the balance is refreshed and the selection is reset before the countdown is
                // shown.
                if (activity.lastBetSide.equals("Result") && state.equals("Active")) {
                    activity.andarCardsLayout.removeAllViews();
                    activity.baharCardsLayout.removeAllViews();
                    activity.timerTextView.setVisibility(View.GONE);
                    StringPostRequest stringRequest = new StringPostRequest(0, "https://games.example/api/get_card.php",
                        new AndarBaharDataCallback(activity, 2),
                        new AndarBaharDataCallback(activity, 3));
                    android.support.v4.media.session.a_2.G(activity).add(stringRequest);
                    activity.fetchBalance();
                    activity.lastResult = "";
                    activity.selectedCardIndex = 0;
                }

                if (state.equals("Active")) {
                    activity.bettingOpen = true;
                    activity.roundTextView.setText("BETTING CLOSES IN: " + timeLeft + "s");
                    activity.roundTextView.setBackgroundColor(Color.parseColor("#8B0000"));

                } else if (state.equals("Result")) {
                    activity.bettingOpen = false;
                    activity.roundTextView.setText("DEALING CARDS...");

                    // Dealing starts only on the first poll that reports Result after an Active
                    // one.
                    if (activity.lastBetSide.equals("Active")) {
                        AndarBaharActivity.startRound(activity, winner);
                    }
                }
                // This must stay after both checks so they compare against the previous state.
                activity.lastBetSide = state;
            }
        } catch (Exception e2) {
        }
    }

    /**
     * POSTs a gzip-compressed JSON body. Connection and encoding failures come back as synthetic
     * status codes, while failures after the body is sent propagate as IOException.
     */
    public TransportResponse sendRequest(Object obj) throws IOException {
        HttpURLConnection httpURLConnection;
        TransportRequest request = (TransportRequest) obj;
        BackendFactory factory = (BackendFactory) this.target;
        URL url = request.url;
        String tag = com.bumptech.glide.d_2.w("CctTransportBackend");
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        httpURLConnection = (HttpURLConnection) request.url.openConnection();
        // The connect timeout is fixed at 30000 ms (30 s). The read timeout comes from the
        // factory.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(factory.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here. A 301, 302 or 307 is returned with its Location URL so
        // the caller decides where to resend.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            factory.encoder.encode(request.body, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
        } catch (ConnectException | UnknownHostException e2) {
            com.bumptech.glide.d_2.r(e2, "CctTransportBackend", "Couldn't open connection, returning with 500");
            return new TransportResponse(500, null, 0);
        } catch (EncodingException | IOException e2) {
            com.bumptech.glide.d_2.r(e2, "CctTransportBackend", "Couldn't encode request, returning with 400");
            return new TransportResponse(400, null, 0);
        }
        // An IOException from reading the status is not caught and reaches the caller.
        int responseCode = httpURLConnection.getResponseCode();
        Integer valueOf = responseCode;
        String s = String.format("Status Code: %d", new Object[]{valueOf});
        String tag2 = com.bumptech.glide.d_2.w("CctTransportBackend");
        if (Log.isLoggable(tag2, 4)) {
            Log.i(tag2, s);
        }
        com.bumptech.glide.d_2.n("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        com.bumptech.glide.d_2.n("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        // A redirect without a Location header makes new URL(null) throw MalformedURLException to
        // the caller.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String headerField = httpURLConnection.getHeaderField("Location");
            return new TransportResponse(responseCode, new URL(headerField), 0);
        }
        if (responseCode != 200) {
            return new TransportResponse(responseCode, null, 0);
        }
        // The body is decompressed only when the response declares gzip; otherwise the raw stream
        // is parsed.
        try (InputStream inputStream = httpURLConnection.getInputStream();
             InputStream inputStream2 = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            return new TransportResponse(responseCode, null, ResponseParser.parse(new BufferedReader(new InputStreamReader(inputStream2))).nextRequestMillis);
        }
    }

    /**
     * Flag bit 1 on API 25+ asks for read permission on the content URI. The commit fails with
     * false if that request throws.
     */
    public boolean commitContent(ActivityHolder inputContentInfoCompat, int flags, Bundle bundle) {
        ContentInfoCompatBuilder contentInfoCompatBuilder;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((InputContentInfoHolder) inputContentInfoCompat.value).requestPermission();
            } catch (Exception e2) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e2);
                return false;
            }
        }
        if (sdkInt >= 25 && (flags & 1) != 0) {
            InputContentInfo inputContentInfo = (InputContentInfo) ((InputContentInfoHolder) inputContentInfoCompat.value).unwrap();
            // The caller's bundle is copied, so adding the extra never changes the caller's
            // object.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(((InputContentInfoHolder) inputContentInfoCompat.value).getDescription(), new ClipData.Item(((InputContentInfoHolder) inputContentInfoCompat.value).getContentUri()));
        // Both builder paths use the same source value 2.
        if (sdkInt >= 31) {
            contentInfoCompatBuilder = new ActivityHolder(clipData, 2);
        } else {
            ContentInfoCompatBuilderImpl contentInfoCompatBuilderImpl = new ContentInfoCompatBuilderImpl();
            contentInfoCompatBuilderImpl.clip = clipData;
            contentInfoCompatBuilderImpl.source = 2;
            contentInfoCompatBuilder = contentInfoCompatBuilderImpl;
        }
        contentInfoCompatBuilder.setLinkUri(((InputContentInfoHolder) inputContentInfoCompat.value).getLinkUri());
        contentInfoCompatBuilder.setExtras(bundle);
        // Returns true only when receiveContent returns null.
        return ContentInfoUtils.receiveContent((ContentContext) this.target, contentInfoCompatBuilder.build()) == null;
    }

    @Override
    public Object execute() {
        Object target = this.target;
        switch (taskType) {
            // Reads every drop counter in one transaction. RowMapper fills the hashMap and
            // eventBatch passed to it.
            case 0: {
                EventStore2 eventStore2 = (EventStore2) ((StoreOwner) target);
                int i = DroppedEventsSummary.DEFAULT_VALUE;

                final HashMap hashMap = new HashMap();
                final EventBatch eventBatch = new EventBatch();
                eventBatch.header = null;
                eventBatch.entries = new ArrayList();
                eventBatch.totals = null;
                eventBatch.name = "";

                SQLiteDatabase database = eventStore2.getDatabase();
                database.beginTransaction();
                try {
                    DroppedEventsSummary droppedEventsSummary = (DroppedEventsSummary) EventStore2.mapCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new RowMapper(eventStore2, hashMap, eventBatch, 3));
                    // Reached only if the query and mapping succeed. Otherwise endTransaction
                    // rolls back.
                    database.setTransactionSuccessful();

                    return droppedEventsSummary;

                } finally {
                    database.endTransaction();
                }
            }
            case 1: {
                EventStore2 eventStore2 = (EventStore2) ((EventCleaner) target);
                // Cutoff is now minus maxAgeMs. For example, 1,000,000 - 600,000 = 400,000, and
                // rows with timestamp_ms below 400,000 are dropped.
                long a8 = eventStore2.clock.getTime() - eventStore2.limits.maxAgeMs;
                SQLiteDatabase sQLiteDatabase = eventStore2.getDatabase();
                sQLiteDatabase.beginTransaction();
                try {
                    String[] strArr = {String.valueOf(a8)};
                    // Counting and deleting use the same cutoff inside one transaction, so the
                    // recorded MESSAGE_TOO_OLD counts match the rows removed.
                    Cursor cursor = sQLiteDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr);
                    try {
                        while (cursor.moveToNext()) {
                            int i8 = cursor.getInt(0);
                            String string = cursor.getString(1);
                            eventStore2.recordDroppedEvents(i8, EventDropReason.MESSAGE_TOO_OLD, string);
                        }
                    } finally {
                        cursor.close();
                    }
                    strArr = new String[]{String.valueOf(a8)};
                    int i10 = sQLiteDatabase.delete("events", "timestamp_ms < ?", strArr);
                    sQLiteDatabase.setTransactionSuccessful();
                    // Returns how many event rows were deleted.
                    return Integer.valueOf(i10);
                } finally {
                    sQLiteDatabase.endTransaction();
                }
            }
            case 2: {
                EventStore2 eventStore2 = (EventStore2) ((EventRepository) target).metricsStore;
                SQLiteDatabase sQLiteDatabase = eventStore2.getDatabase();
                sQLiteDatabase.beginTransaction();
                try {
                    // Clearing the drop counters and stamping the upload time happen in one
                    // transaction: both apply or neither does.
                    SQLiteStatement compileStatement = sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped");
                    compileStatement.execute();
                    SQLiteStatement compileStatement2 = sQLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore2.clock.getTime());
                    compileStatement2.execute();
                    sQLiteDatabase.setTransactionSuccessful();

                    return null;

                } finally {
                    sQLiteDatabase.endTransaction();
                }
            }
            default: {
                AgentWalletCallback agentWalletCallback = (AgentWalletCallback) target;
                // Every event the filter yields is rescheduled with attempt value 1.
                for (LogEvent event : (Iterable<LogEvent>) ((EventStore2) agentWalletCallback.store).runInTransaction(new EventFilter(1))) {
                    agentWalletCallback.scheduler.schedule(event, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public void onItemDeleted(int i) {
        SPDPActivity.deleteItem((SPDPActivity) this.target, i);
    }

    @Override
    public void onRefresh() {
        Object target = this.target;
        switch (taskType) {
            // Type 7 reloads the take-out screen. Any other type reloads the win history.
            case 7:
                int i = TakeOutActivity.DEFAULT_VALUE;
                TakeOutActivity takeOutActivity = (TakeOutActivity) target;
                takeOutActivity.refreshData(takeOutActivity);
                break;
            default:
                int i1 = WonHistoryActivity.NO_TYPE;
                ((WonHistoryActivity) target).loadHistory();
                break;
        }
    }
}
