/*
 * Retrofit callback that fills the statement list on TakeOutActivity, and every outcome first
 * stops the swipe-refresh spinner. A 2xx reply with a body either logs out on code 505, or, on a
 * success status, stores the statements on the activity. It binds them to the RecyclerView through
 * WalletHistoryAdapter and toggles the empty-state view. The server message is toasted for any
 * status other than 505. Missing bodies and non-2xx replies show the generic data error.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.TakeOutActivity;
import com.quasatix.matka.responseclass.DataWalletHistory;

import app.adapter.WalletHistoryAdapter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class WalletHistoryCallback implements Callback {
    public final TakeOutActivity activity;
    /**
     * Callers pass the same activity twice; context serves toasts, the layout manager and intents.
     */
    public final TakeOutActivity context;

    public WalletHistoryCallback(TakeOutActivity activity, TakeOutActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // Stop pull-to-refresh or hide loader
        activity.swipeRefresh.setRefreshing(false);
        // Fallback to generic error message if network fails
        String errorMessage = activity.getString(R.string.err_server);
        // Transport failures use err_server, while replies that arrive but cannot be used get
        // err_data.
        Toast.makeText(this.context, errorMessage, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Stop pull-to-refresh or hide loader
        activity.swipeRefresh.setRefreshing(false);

        // Check if the response is successful (HTTP 2xx)
        if (response.raw().isSuccessful()) {
            // body() can be null even on a 2xx reply, such as when nothing could be converted, and
            // that case is handled next.
            DataWalletHistory data = (DataWalletHistory) response.body();
            if (data == null) {
                Toast.makeText(this.context, activity.getString(R.string.err_data), Toast.LENGTH_SHORT)
                        .show();
            } else {
                // 🔄 If session code is 505, trigger logout logic
                if ("505".equalsIgnoreCase(data.getCode())) {
                    // The 505 test calls equalsIgnoreCase on the literal, so a null code just
                    // skips logout. On a match, AppPreferences.clear runs, sign-in opens and this
                    // screen finishes.
                    AppPreferences.clear(this.context);
                    Toast.makeText(this.context, data.getMessage(), Toast.LENGTH_SHORT)
                            .show();

                    // Redirect to SignInActivity
                    activity.startActivity(new Intent(this.context, SignInActivity.class));
                    activity.finish();
                } else {
                    // Only a status matching R.string.status_success (ignoring case) replaces the
                    // list; otherwise the current list and views are left unchanged.
                    if (data.getStatus()
                            .equalsIgnoreCase(activity.getString(R.string.status_success))) {
                        // ✅ Extracting statement list or initializing empty list safely
                        activity.statementList = data.getData() != null && data.getData()
                                .getStatement() != null ? data.getData()
                                .getStatement() : new ArrayList<>();

                        // Setting up RecyclerView with the statement list
                        activity.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
                        // A new layout manager and adapter are set on every refresh, replacing the
                        // earlier ones.
                        activity.recyclerView.setAdapter(new WalletHistoryAdapter(activity.statementList));

                        // 🧾 Show "No Statements" message if list is empty
                        if (!activity.statementList.isEmpty()) {
                            // An empty list, including the empty fallback used when data or its
                            // statements are null, shows noDataView instead.
                            activity.noDataView.setVisibility(View.GONE);
                        } else {
                            activity.noDataView.setVisibility(View.VISIBLE);
                        }
                    }
                    // 💬 Show the status message
                    Toast.makeText(this.context, data.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        } else Toast.makeText(this.context, activity.getString(R.string.err_data), Toast.LENGTH_SHORT)
                .show();
    }

}
