/*
 * Writes the user's available points into the color prediction screen's header after a profile
 * status request, with a currency prefix.
 */
package app.listeners;

import android.widget.TextView;

import com.quasatix.matka.activityclass.ColorPredictionActivity;
import com.quasatix.matka.responseclass.DataProfileStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ProfileStatusCallback implements Callback {
    public final ColorPredictionActivity activity;

    public ProfileStatusCallback(ColorPredictionActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are ignored, leaving the header text unchanged.
     */
    @Override
    public final void onFailure(Call call, Throwable t) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (response.raw().isSuccessful()) {
            Object body = response.body();
            if (body != null) {
                DataProfileStatus data = (DataProfileStatus) body;
                // A non-successful reply, a null body or null data likewise leaves the previous
                // header text in place.
                if (data.getData() != null) {
                    TextView headerText = activity.headerText;
                    headerText.setText("\u20b9 " + data.getData().getAvailablePoints());
                }
            }
        }
    }
}
