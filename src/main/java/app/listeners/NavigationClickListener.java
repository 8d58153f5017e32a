package app.listeners;

import android.content.Intent;
import android.view.View;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DisawarActivity;
import com.quasatix.matka.activityclass.TableActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;

/**
 * Click handler for DisawarActivity's navigation buttons.
 * action 0 and action 1 open WonHistoryActivity with different codes,
 * any other action opens TableActivity.
 */
public final class NavigationClickListener implements View.OnClickListener {

    public final int action;
    public final DisawarActivity activity;
    public final DisawarActivity context;

    public NavigationClickListener(DisawarActivity activity,
                                   DisawarActivity context, int action) {
        this.action = action;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // The intent is built with context but started from activity.
        DisawarActivity ctx = context;
        DisawarActivity from = activity;
        Intent intent;

        switch (action) {
            case 0:
                intent = new Intent(ctx, WonHistoryActivity.class);
                // Actions 0 and 1 open the same screen and differ only in the key_no code: 500 for
                // action 0, 600 for action 1.
                intent.putExtra(ctx.getString(R.string.key_no), 500);
                from.startActivity(intent);
                break;
            case 1:
                intent = new Intent(ctx, WonHistoryActivity.class);
                intent.putExtra(ctx.getString(R.string.key_no), 600);
                from.startActivity(intent);
                break;
            default:
                intent = new Intent(ctx, TableActivity.class);
                // A null chartUrl is sent as an empty string, so TableActivity always gets a
                // key_game_name extra.
                intent.putExtra(ctx.getString(R.string.key_game_name),
                        DisawarActivity.chartUrl != null ? DisawarActivity.chartUrl : "");
                from.startActivity(intent);
                break;
        }
    }
}
