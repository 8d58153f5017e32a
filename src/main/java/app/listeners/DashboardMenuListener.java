/*
 * Routes dashboard input to actions. One instance serves as the swipe-to-refresh handler, the
 * drawer item listener, the toolbar menu listener and the bottom bar item listener, all acting on
 * one DashboardActivity. A refresh re-issues the dashboard's network requests, each handled by its
 * own callback. Menu selections either move the static ViewPager between its first and second page
 * or start another screen, often with an integer extra under a key read from string resources.
 * Logout goes through a confirmation dialog whose YES button is handled by
 * NavigationDialogListener.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.navigation.NavigationView;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.AgentWalletActivity;
import com.quasatix.matka.activityclass.BActivity;
import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.GameValuesActivity;
import com.quasatix.matka.activityclass.LanguageActivity;
import com.quasatix.matka.activityclass.NewPassActivity;
import com.quasatix.matka.activityclass.NotificationActivity;
import com.quasatix.matka.activityclass.TakeOutActivity;
import com.quasatix.matka.activityclass.UPIDActivity;
import com.quasatix.matka.activityclass.UserHelpActivity;
import com.quasatix.matka.activityclass.UserInfoActivity;
import com.quasatix.matka.activityclass.WhatsAppEntryActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;
import com.quasatix.matka.shareprefclass.YourService;
import api.ApiClient;
import callbacks.SessionExpiryCallback;

public final class DashboardMenuListener
        implements NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, Toolbar.OnMenuItemClickListener, NavigationBarView.OnItemSelectedListener {

    /**
     * Every handler reads this activity's fields and the static pager directly, so they all act on
     * the screen this listener was built for.
     */
    public final DashboardActivity activity;

    public DashboardMenuListener(DashboardActivity activity) {
        this.activity = activity;
    }

    // Swipe-to-refresh listener
    @Override
    public void onRefresh() {
        DashboardActivity activity = this.activity;

        // All refresh work depends on connectivity; when offline the spinner is stopped at once so
        // the gesture doesn't stay stuck.
        if (YourService.isConnected(activity)) {
            activity.checkUserStatus();

            activity.setProgressVisibility(View.VISIBLE);
            // The tournament list, wallet statement and user details requests run in parallel;
            // each callback gets the activity twice, as context and as the receiver of its result.
            ApiClient.getApi().mainTournamentList(util.AppPreferences.getToken(activity), "")
                    .enqueue(new SessionExpiryCallback(2, activity, activity));

            activity.loadGaliDesawar(activity);
            activity.setRefreshingState(true);

            ApiClient.getApi().purseStatement(util.AppPreferences.getToken(activity), "")
                    .enqueue(new DashboardWalletHistoryCallback(activity, activity));

            // User details take the token stored under SignInToken in the appName preferences,
            // while the other two calls take it from util.AppPreferences.getToken, so both stores
            // must hold the same session.
            String token = activity.getSharedPreferences("appName", Context.MODE_PRIVATE)
                    .getString("SignInToken", null);

            activity.setProgressVisibility(View.VISIBLE);
            ApiClient.getApi().getUserInfo(token, "")
                    .enqueue(new UserDetailsCallback(activity, activity));

        } else {
            activity.setRefreshingState(false);
            Toast.makeText(activity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    // Navigation drawer item listener
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        DashboardActivity activity = this.activity;

        // Hidden items are skipped entirely, including the drawer close at the end, but true is
        // still returned.
        if (menuItem.isVisible()) {
            int id = menuItem.getItemId();

            Intent intent;

            // Several ids share a page: wallet and homeFragment go to page 0, close and
            // profileFragment to page 1, and the page 1 switch is skipped unless at least two
            // fragments exist.
            if (id == R.id.wallet || id == R.id.homeFragment) {
                if (DashboardActivity.viewPager != null)
                    DashboardActivity.viewPager.setCurrentItem(0, true);

            } else if (id == R.id.agentWallet) {
                activity.startActivity(new Intent(activity, AgentWalletActivity.class));

            } else if (id == R.id.mcProfile) {
                activity.startActivity(new Intent(activity, UserInfoActivity.class));

            } else if (id == R.id.open) {
                activity.startActivity(new Intent(activity, TakeOutActivity.class));

            } else if (id == R.id.close || id == R.id.profileFragment) {
                if (DashboardActivity.viewPager != null && activity.pagerAdapter != null &&
                        activity.pagerAdapter.fragments.size() > 1) {
                    DashboardActivity.viewPager.setCurrentItem(1, true);
                }

            } else if (id == R.id.mcBetChart) {
                activity.startActivity(new Intent(activity, BActivity.class));

            } else if (id == R.id.mcKingBazaar) {
                // Three items reuse this screen and differ only in the integer extra (1, 3 or 2),
                // which the receiving activity must read under the same string key.
                activity.startActivity(
                        new Intent(activity, UPIDActivity.class)
                                .putExtra(activity.getString(R.string.foundYourGame), 1));

            } else if (id == R.id.mcFaridabadKing) {
                activity.startActivity(
                        new Intent(activity, UPIDActivity.class)
                                .putExtra(activity.getString(R.string.foundYourGame), 3));

            } else if (id == R.id.mcFaridabadSatta) {
                activity.startActivity(
                        new Intent(activity, UPIDActivity.class)
                                .putExtra(activity.getString(R.string.foundYourGame), 2));

            } else if (id == R.id.mcStarBazaar) {
                // WonHistoryActivity likewise gets 600 or 500 under the purseList key to pick what
                // it shows.
                activity.startActivity(
                        new Intent(activity, WonHistoryActivity.class)
                                .putExtra(activity.getString(R.string.purseList), 600));

            } else if (id == R.id.allBets) {
                activity.startActivity(
                        new Intent(activity, WonHistoryActivity.class)
                                .putExtra(activity.getString(R.string.purseList), 500));

            } else if (id == R.id.mcDpBoss) {
                activity.startActivity(
                        new Intent(activity, GameValuesActivity.class)
                                .putExtra(activity.getString(R.string.markerStarVal), 1));

            } else if (id == R.id.mcWhatsappKingApp) {
                String mobile = activity.getSharedPreferences("appName", Context.MODE_PRIVATE)
                        .getString("phoneNumber", null);

                // The screen opens only when the saved phoneNumber contains this fixed digit
                // string; for any other or missing number the item only closes the drawer.
                if (mobile != null && mobile.contains("5550100100")) {
                    activity.startActivity(new Intent(activity, WhatsAppEntryActivity.class));
                }

            } else if (id == R.id.mcGaliDesawar) {
                activity.startActivity(
                        new Intent(activity, GameValuesActivity.class)
                                .putExtra(activity.getString(R.string.markerStarVal), 2));

            } else if (id == R.id.faqi) {
                activity.startActivity(new Intent(activity, UserHelpActivity.class));

            } else if (id == R.id.invite) {
                // Uses a fixed download message when either shared text is empty, so an incomplete
                // pair is never sent.
                String msg = (activity.shareMessage.isEmpty()
                        || activity.shareStatus.isEmpty())
                        ? "Download app:\nhttps://play.google.com/store/apps/details?id=com.quasatix.matka"
                        : activity.shareMessage + "\n" + activity.shareStatus;

                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, msg);
                intent.setType("text/plain");
                activity.startActivity(intent);

            } else if (id == R.id.updateToLetastVersion) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.quasatix.matka")));

            } else if (id == R.id.profileChange) {
                // Either value may be null if not yet saved; they go as one String array under the
                // userPasswordRequestCode key, phone first and token second, with 1 under
                // otpTimerTicker.
                String[] data = new String[]{
                        activity.getSharedPreferences("appName", Context.MODE_PRIVATE)
                                .getString("phoneNumber", null),
                        activity.getSharedPreferences("appName", Context.MODE_PRIVATE)
                                .getString("SignInToken", null)
                };

                activity.startActivity(
                        new Intent(activity, NewPassActivity.class)
                                .putExtra(activity.getString(R.string.otpTimerTicker), 1)
                                .putExtra(activity.getString(R.string.userPasswordRequestCode), data));

            } else if (id == R.id.mcLanguage) {
                activity.startActivity(new Intent(activity, LanguageActivity.class));

            } else if (id == R.id.mcLogout) {
                // The dialog is built only while the activity is alive, since showing a dialog on
                // a finished activity fails.
                if (activity.isActivityAlive()) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Log Out");
                    builder.setMessage("Are you sure you want to log out from the application?");

                    // YES sits on the negative button and NO on the positive one, so the negative
                    // button is the confirming action and the styling below follows that layout.
                    builder.setNegativeButton("YES", new NavigationDialogListener(activity, 0));
                    builder.setPositiveButton("NO", new DialogDismissListener(0));

                    AlertDialog dialog = builder.create();
                    dialog.show();

                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#E53935"));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.DEFAULT_BOLD);
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF5A0A"));
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT_BOLD);

                    if (dialog.getWindow() != null) {
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.parseColor("#FFFFFF")));
                        // Sizes the window after show() to 86% of the screen width, for example
                        // 928 px on a 1080 px screen, with the height wrapping the content.
                        int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.86);
                        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }

            // Runs after every visible item, even one whose screen was not opened, so the drawer
            // always closes after a selection.
            if (activity.drawerLayout != null)
                activity.drawerLayout.closeDrawers();
        }

        // Returning true marks the item as handled, so the view shows it as selected.
        return true;
    }

    // Toolbar Menu Listener
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        DashboardActivity activity = this.activity;

        int id = item.getItemId();

        if (id == R.id.betHistory || id == R.id.wallHistory) {
            if (DashboardActivity.viewPager != null && activity.pagerAdapter != null &&
                    activity.pagerAdapter.fragments.size() > 1) {
                DashboardActivity.viewPager.setCurrentItem(1, true);
            }
            // Both history ids report the event handled even when the page switch was skipped.
            return true;

        } else if (id == R.id.notification) {
            activity.startActivity(new Intent(activity, NotificationActivity.class));
            return true;
        }

        // Returning false for any other id leaves the click unhandled, so other handlers may still
        // process it.
        return false;
    }
}
