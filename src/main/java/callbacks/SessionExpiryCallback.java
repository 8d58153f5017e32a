package callbacks;

import android.content.Intent;
import android.widget.Toast;

import util.AppPreferences;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataGameList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reply to the dashboard's main market list. The home list itself is built by GameListCallback,
 * so only an expired session ("505") acts here.
 */
public final class SessionExpiryCallback implements Callback {
    public final DashboardActivity screen;
    public final DashboardActivity context;

    // type is always 2, the dashboard.
    public SessionExpiryCallback(int type, DashboardActivity screen, DashboardActivity context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        DataGameList list = (DataGameList) response.body();
        if (!screen.isResumed || screen.isFinishing() || list == null) return;
        if ("505".equalsIgnoreCase(list.getCode())) {
            AppPreferences.clear(context);
            Toast.makeText(context, list.getMessage(), Toast.LENGTH_SHORT).show();
            screen.startActivity(new Intent(context, SignInActivity.class));
            screen.finish();
        }
    }
}
