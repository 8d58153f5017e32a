/*
 * Finishes a profile edit on UserInfoActivity once the Retrofit update call returns. On a
 * successful HTTP reply, code "505" clears preferences and sends the user to SignInActivity. A
 * success status locks the form again, shows the new name in the dashboard and home header views,
 * and stores the returned username and email. The server message is toasted whenever the reply is
 * not 505, and the progress bar is hidden last.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.UserInfoActivity;
import com.quasatix.matka.responseclass.DataLogIN;

import app.ui.HomeFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for updating user info (from UserInfoActivity).
 */
public final class UserInfoUpdateCallback implements Callback {

    public final UserInfoActivity screen;
    public final UserInfoActivity context;
    /**
     * The name the user submitted. It is shown in the views at once, while the stored preference
     * takes the name returned by the server.
     */
    public final String userName;

    public UserInfoUpdateCallback(UserInfoActivity screen, UserInfoActivity context, String userName) {
        this.screen = screen;
        this.context = context;
        this.userName = userName;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull Throwable th) {
        UserInfoActivity screen = this.screen;
        screen.progressBar.setVisibility(View.GONE);
        System.out.println("updateProfile error " + th);
        Toast.makeText(context, screen.getString(R.string.servermsg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        UserInfoActivity screen = this.screen;
        if (response.raw().isSuccessful()) {
            DataLogIN dataLogIN = (DataLogIN) response.body();
            // A "505" code opens SignInActivity, finishes this screen and reads nothing more of
            // the reply.
            if (dataLogIN.getCode().equalsIgnoreCase("505")) {
                AppPreferences.clear(context);
                Toast.makeText(context, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
                screen.startActivity(new Intent(context, SignInActivity.class));
                screen.finish();
                return;
            }
            // Success returns the form to read-only mode: save is hidden, edit is shown and both
            // fields are disabled.
            if (dataLogIN.getStatus().equalsIgnoreCase(screen.getString(R.string.success))) {
                screen.saveButton.setVisibility(View.GONE);
                screen.editButton.setVisibility(View.VISIBLE);
                screen.nameField.setEnabled(false);
                screen.mailField.setEnabled(false);
                DashboardActivity.userNameView.setText(userName);
                HomeFragment.subtitleText.setText("Hello, " + userName);
                AppPreferences.putString(context, "userName", dataLogIN.getData().getUsername());
                AppPreferences.putString(context, "ClientMail", dataLogIN.getData().getEmail());
            }
            Toast.makeText(screen, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            // A non-2xx HTTP status shows the R.string.slow message without reading the body.
            Toast.makeText(screen, screen.getString(R.string.slow), Toast.LENGTH_SHORT).show();
        }
        // Not reached after a 505 reply, because that branch returns before this line.
        screen.progressBar.setVisibility(View.GONE);
    }
}
