/*
 * Handles the reply to a security PIN check on the PIN screen. A reply coded 505 clears stored
 * preferences and returns to sign-in. A success status stores the token and signed-in flag, then
 * posts a delayed ScreenActionRunnable. A rejection unchecks the four PIN dots, vibrates and
 * shakes the pad. The same screen is held twice, as activity and context, and the two are used
 * interchangeably. Every path hides the progress view except success, which shows it for the
 * delay.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import util.AppUtils;
import app.tasks.ScreenActionRunnable;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SPinActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.responseclass.DataLogIN;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SecurityPinCallback implements Callback {
    public final SPinActivity activity;
    public final SPinActivity context;

    public SecurityPinCallback(SPinActivity spinActivity, SPinActivity context) {
        this.activity = spinActivity;
        this.context = context;
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        // A network failure prints the error, shows the servermsg string and hides the progress
        // view.
        AppUtils.printError("security pin Error ", t, System.out);
        SPinActivity spinActivity = activity;
        String message = spinActivity.getString(R.string.servermsg);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        spinActivity.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        boolean success = response.raw().isSuccessful();
        SPinActivity context = this.context;
        SPinActivity spinActivity = this.activity;
        if (success) {
            DataLogIN loginData = (DataLogIN) response.body();
            // The code check comes before the status check, so a 505 reply leaves the screen
            // whatever its status says.
            if (loginData.getCode().equalsIgnoreCase("505")) {
                AppPreferences.clear(context);
                Toast.makeText(context, loginData.getMessage(), Toast.LENGTH_SHORT).show();
                spinActivity.startActivity(new Intent(context, SignInActivity.class));
                spinActivity.finish();
                return;
            }
            // Success is judged against the app's success string resource, not a literal.
            if (loginData.getStatus().equals(spinActivity.getString(R.string.success))) {
                String token = loginData.getData().getToken();
                // The token and signed-in flag are stored before the 2000 ms delayed step is
                // posted, so they are already saved when ScreenActionRunnable runs.
                AppPreferences.saveToken(context, token);
                AppPreferences.setSignedIn(context, true);
                spinActivity.progressView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new ScreenActionRunnable(6, this, context), 2000L);
                return;
            } else {
                // On rejection all four dots are unchecked, so the whole PIN is entered again. The
                // loaded animation is kept on the activity as shakeAnimation.
                spinActivity.pinDot1.setChecked(false);
                spinActivity.pinDot2.setChecked(false);
                spinActivity.pinDot3.setChecked(false);
                spinActivity.pinDot4.setChecked(false);
                spinActivity.vibrator.vibrate(500L);
                Animation loadAnimation = AnimationUtils.loadAnimation(context, R.anim.shake);
                spinActivity.shakeAnimation = loadAnimation;
                spinActivity.pinLayout.startAnimation(loadAnimation);
            }
            // Only the rejection path reaches this point, because the 505 and success paths return
            // early.
            spinActivity.progressView.setVisibility(View.GONE);
            return;
        }
        // A non-successful HTTP reply shows the slow string resource and hides the progress view.
        String message = spinActivity.getString(R.string.slow);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        spinActivity.progressView.setVisibility(View.GONE);
    }
}
