/*
 * Handles clicks on several dashboard views, with an integer mode fixed at construction choosing
 * the action. Mode 0 keeps a sliding window of recent tap times in the activity's toolbarTapTimes
 * array and opens a numeric PIN dialog whose VERIFY button hands the entered text to
 * DialogActionListener. Mode 1 and any unlisted mode tint the icons and open the start drawer.
 * Mode 2 moves the shared static ViewPager to its second page, and mode 3 launches the
 * notifications screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.quasatix.matka.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.NotificationActivity;

/**
 * Bird's eye view:
 * Multi-purpose click listener for DashboardActivity UI components and a hidden trigger.
 * Handles: Admin PIN access, side drawer, fragment paging, and notifications.
 *
 * mode 0: Repeated taps within 2 seconds open the Admin PIN dialog for the Print Panel.
 * mode 1: Applies the icon tint and operates the side drawer.
 * mode 2: Switches the ViewPager to the second page.
 * mode 3: Opens NotificationActivity.
 * other modes: Same as mode 1.
 */
public final class DashboardClickListener implements View.OnClickListener {
    private final int mode;
    private final DashboardActivity activity;

    public DashboardClickListener(DashboardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // Shifts every stored time one slot left, dropping the oldest, so the newest tap
                // goes in the last slot; the array always holds the latest N taps, N being its
                // length.
                System.arraycopy(activity.toolbarTapTimes, 1, activity.toolbarTapTimes, 0, activity.toolbarTapTimes.length - 1);
                activity.toolbarTapTimes[activity.toolbarTapTimes.length - 1] = SystemClock.uptimeMillis();
                // The oldest kept tap must fall within the last 2000 ms, so the dialog opens only
                // when N taps land inside two seconds. With 5 slots, taps at 0, 400, 800, 1200 and
                // 1600 ms open it; if the fifth tap comes at 2100 ms, it does not.
                if (activity.toolbarTapTimes[0] >= SystemClock.uptimeMillis() - 2000 && activity.isActivityAlive()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("Admin Access");
                    builder.setMessage("Enter Secret PIN to open Print Panel:");
                    final EditText pinInput = new EditText(activity);
                    pinInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER | android.text.InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                    pinInput.setGravity(android.view.Gravity.CENTER);
                    pinInput.setTextSize(20);
                    pinInput.setTextColor(android.graphics.Color.parseColor("#FF5A0A"));
                    pinInput.setBackgroundColor(android.graphics.Color.parseColor("#F3F5F9"));
                    pinInput.setPadding(24, 20, 24, 20);
                    android.widget.LinearLayout layout = new android.widget.LinearLayout(activity);
                    layout.setOrientation(android.widget.LinearLayout.VERTICAL);
                    // Converts 18 dp to pixels: at density 2.0 this gives 36 px left and right and
                    // 18 px on top.
                    int padding = (int) (18 * activity.getResources().getDisplayMetrics().density);
                    layout.setPadding(padding, padding / 2, padding, 0);
                    layout.addView(pinInput);
                    builder.setView(layout);
                    builder.setPositiveButton("VERIFY", new DialogActionListener(0, activity, pinInput));
                    builder.setNegativeButton("CANCEL", new DialogDismissListener(1));
                    AlertDialog adminDialog = builder.create();
                    // The buttons are styled only after show() because AlertDialog creates them
                    // then; before that getButton returns null.
                    adminDialog.show();
                    adminDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(android.graphics.Color.parseColor("#15803D"));
                    adminDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT_BOLD);
                    adminDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(android.graphics.Color.parseColor("#E53935"));
                    adminDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(Typeface.DEFAULT_BOLD);
                    if (adminDialog.getWindow() != null) {
                        adminDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));
                    }
                }
                break;
            case 1:
                activity.applyIconTint();
                activity.drawerLayout.openDrawer(GravityCompat.START);
                break;
            case 2:
                // Page 1 exists only when the adapter holds at least two fragments, so otherwise
                // the switch is skipped.
                if (activity.pagerAdapter != null && activity.pagerAdapter.fragments.size() > 1) {
                    DashboardActivity.viewPager.setCurrentItem(1, true);
                }
                break;
            case 3:
                activity.startActivity(new Intent(activity, NotificationActivity.class));
                break;
            default:
                activity.applyIconTint();
                activity.drawerLayout.openDrawer(GravityCompat.START);
                break;
        }
    }
}
