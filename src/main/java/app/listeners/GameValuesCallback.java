/*
 * Handles the Retrofit reply that supplies cost and earning values for GameValuesActivity's
 * labels. After skipping closed activities and hiding the loader, a 505 code clears preferences
 * and redirects to sign-in. A success status writes each entry as cost-earning text into a label
 * chosen by the entry's name or, failing that, by its position in the list. HTTP errors and empty
 * bodies show an invalid-response toast, while a body with another status changes nothing.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.GameValuesActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataValue;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GameValuesCallback implements Callback {

    /**
     * activity is only the Context for toasts, preference clearing and the sign-in intent.
     * hostActivity supplies the lifecycle checks, views and navigation.
     */
    public final GameValuesActivity activity;

    public final GameValuesActivity hostActivity;

    public GameValuesCallback(GameValuesActivity hostActivity, GameValuesActivity activity) {
        this.hostActivity = hostActivity;

        this.activity = activity;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {

        // Checked before any view is touched, so a reply arriving after the screen closes does
        // nothing, not even hiding the loader.
        if (hostActivity.isFinishing() || hostActivity.isDestroyed()) return;

        // Hide loader
        if (hostActivity.progressBar != null) {
            hostActivity.progressBar.setVisibility(View.GONE);
        }

        String msg = hostActivity.getString(R.string.apiError);

        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(Call call, Response response) {

        if (hostActivity.isFinishing() || hostActivity.isDestroyed()) return;

        // Hide loader
        if (hostActivity.progressBar != null) {
            hostActivity.progressBar.setVisibility(View.GONE);
        }

        if (response.isSuccessful()
                && response.body() != null) {

            DataValue body =  (DataValue) response.body();

            String code = body.getCode() != null ? body.getCode() : "";
            String status = body.getStatus() != null ? body.getStatus(): "";

            // Session expired: sign in again
            if ("505".equalsIgnoreCase(code)) {
                util.AppPreferences.clear(activity);

                Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();
                hostActivity.startActivity(new Intent(activity, SignInActivity.class));
                hostActivity.finish();
                return;
            }

            if ("success".equalsIgnoreCase(status)) {
                if (body.getData() != null) {

                    List<DataValue.Data> list = body.getData();

                    for (int i = 0; i < list.size(); i++) {

                        DataValue.Data data = list.get(i);

                        if (data == null) continue;

                        // Both parts are trimmed, so cost " 10 " and earning "95" give 10-95. A
                        // missing cost shows as 10 but a missing earning as empty, so an entry
                        // with neither reads "10-".
                        String costString = data.getCost_amount() != null
                                ? data.getCost_amount().trim()
                                : "10";

                        String profitString = data.getEarning_amount() != null
                                ? data.getEarning_amount().trim()
                                : "";

                        String value = costString + "-" + profitString;

                        // Lowercased with Locale.ROOT, so the name matching below ignores case
                        // without depending on the device language.
                        String gameName = data.getName() != null
                                ? data.getName().toLowerCase(Locale.ROOT)
                                : "";

                        // SPECIAL GAME HANDLING
                        if (gameName.contains("jodi")) {

                            // Jodi is checked first, so a name containing both jodi and digit goes
                            // here. With several jodi entries, the last one in the list is what
                            // stays shown.
                            if (hostActivity.secondValue != null) {
                                hostActivity.secondValue.setText(value);
                            }

                        } else if (gameName.contains("single")
                                || gameName.contains("left")
                                || gameName.contains("right") || gameName.contains("digit")) {

                            // Single, left, right and digit names all share firstValue, so the
                            // last matching entry wins.
                            if (hostActivity.firstValue != null) {
                                hostActivity.firstValue.setText(value);
                            }

                        } else {

                            // NORMAL GAMES
                            if (i < hostActivity.valueViews.size()
                                    && hostActivity.valueViews.get(i) != null) {

                                // i counts every entry, including nulls and the special ones. A
                                // normal game at position 3 therefore fills valueViews[3] even
                                // when earlier entries went to firstValue or secondValue. Entries
                                // past the end of valueViews are dropped.
                                hostActivity.valueViews.get(i).setText(value);
                            }
                        }
                    }
                }

                // Returns for every success status, with or without data. A non-success status
                // with a non-505 code falls out of the if and shows nothing.
                return;
            }

        } else {
            // Handle error
            String msg = hostActivity.getString(R.string.invalidResponse);
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
