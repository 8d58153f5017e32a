/*
 * Retrofit callback that fills the history list from a DataDisawarWin reply, with isWinMode
 * choosing win or bid wording and adapter display. Both outcomes return at once if the activity is
 * finishing or destroyed. For a 2xx reply, code 505 clears preferences and goes to sign-in, and a
 * success status with non-empty data stores the list on the activity and shows it through
 * DisawarWinAdapter. In any other case, if useDateRange is set, the date fields are reset to the
 * last 30 days and fetchHistory is called again with false as its last argument; otherwise an
 * empty-history message is shown and toasted.
 */
package app.listeners;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.DisawarWinAdapter;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;
import com.quasatix.matka.responseclass.DataDisawarWin;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WonHistoryCallback implements Callback<DataDisawarWin> {
    public final WonHistoryActivity activity;
    /**
     * activity and context are passed separately: the activity supplies the views, and context is
     * used for toasts, preferences and intents.
     */
    public final WonHistoryActivity context;
    public final boolean isWinMode;
    public final boolean useDateRange;

    public WonHistoryCallback(WonHistoryActivity activity, WonHistoryActivity context, boolean isWinMode, boolean useDateRange) {
        this.activity = activity;
        this.context = context;
        this.isWinMode = isWinMode;
        this.useDateRange = useDateRange;
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call<DataDisawarWin> call, Throwable th) {
        WonHistoryActivity activity = this.activity;
        // All UI work is skipped when the screen is finishing or gone, since the reply can arrive
        // after the user has left.
        if (WonHistoryActivity.isFinishingOrDestroyed(activity)) {
            return;
        }
        SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        WonHistoryActivity.showMessage(activity, "Unable to load ROYAL STAR history");
        Toast.makeText(this.context, activity.getString(R.string.something_wrong_please_try_later), Toast.LENGTH_SHORT).show();
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<DataDisawarWin> call, Response<DataDisawarWin> response) {
        WonHistoryActivity activity = this.activity;
        if (WonHistoryActivity.isFinishingOrDestroyed(activity)) {
            return;
        }
        boolean isSuccessful = response.raw().isSuccessful();
        boolean isWinMode = this.isWinMode;
        WonHistoryActivity context = this.context;
        if (isSuccessful) {
            DataDisawarWin dataDisawarWin = response.body();
            if (dataDisawarWin != null) {
                // A null code or status is read as an empty string, so the comparisons below fail
                // to match instead of throwing.
                String code = dataDisawarWin.getCode() != null ? dataDisawarWin.getCode() : "";
                String status = dataDisawarWin.getStatus() != null ? dataDisawarWin.getStatus() : "";
                if ("505".equalsIgnoreCase(code)) {
                    SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    util.AppPreferences.clear(context);
                    Toast.makeText(context, dataDisawarWin.getMessage(), Toast.LENGTH_SHORT).show();
                    activity.startActivity(new Intent(context, SignInActivity.class));
                    activity.finish();
                    return;
                }
                List<DataDisawarWin.Data> data = dataDisawarWin.getData();
                // The status is compared ignoring case against the app's success string, and a
                // null or empty data list counts as no history and falls through.
                if (activity.getString(R.string.success).equalsIgnoreCase(status) && data != null && !data.isEmpty()) {
                    SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(false);
                    }
                    activity.desawarHistory = data;
                    RecyclerView recyclerView = activity.recyclerView;
                    if (recyclerView != null) {
                        // A new layout manager and adapter are set on each load, which replaces
                        // any list shown before.
                        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                        DisawarWinAdapter disawarWinAdapter = new DisawarWinAdapter(activity.desawarHistory, isWinMode);
                        activity.recyclerView.setAdapter(disawarWinAdapter);
                    }
                    WonHistoryActivity.showContent(activity);
                    return;
                }
            }
        }
        // Reached for a non-2xx reply, a null body, a non-success status, or empty data.
        if (this.useDateRange) {
            Calendar calendar = Calendar.getInstance();
            // add() rolls back into the previous year when
            // needed, so the range always runs from 30 days before now up to now.
            calendar.add(Calendar.DAY_OF_YEAR, -30);
            Date from = calendar.getTime();
            Date to = Calendar.getInstance().getTime();
            TextView fromDateText = activity.fromDateText;
            DateFormat dateFormat = activity.displayDateFormat;
            if (fromDateText != null) {
                fromDateText.setText(dateFormat.format(from));
            }
            TextView toDateText = activity.toDateText;
            if (toDateText != null) {
                toDateText.setText(dateFormat.format(to));
            }
            // Both date texts are updated before the refetch, so the range on screen matches the
            // request.
            activity.fetchHistory(context, from, to, false);
            return;
        }
        SwipeRefreshLayout swipeRefresh = activity.swipeRefresh;
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        // The same text fills the empty-state view and the toast.
        String message = isWinMode ? "No ROYAL STAR Win History Found" : "No ROYAL STAR Bid History Found";
        WonHistoryActivity.showMessage(activity, message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
