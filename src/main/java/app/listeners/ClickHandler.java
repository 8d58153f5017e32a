/*
 * One click listener is shared across many screens, and the variant chosen at construction decides
 * which type target is cast to and what the click does. Most variants go back, either through
 * onBackPressed, the back-pressed dispatcher or finish. Variant 8 dismisses a dialog, 10 plays a
 * super-over ball, 15 opens the update link and 18 opens the website screen. Variants 20 to 25
 * pass the clicked view to each activity's static handleClick. Variant 19 and any value above 25
 * do nothing, and a target of the wrong type throws ClassCastException on click.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.quasatix.appm.appm.activityclass.BActivity;
import com.quasatix.appm.appm.activityclass.DashboardActivity;
import com.quasatix.matka.activityclass.AgentHistoryActivity;
import com.quasatix.matka.activityclass.AviatorActivity;
import com.quasatix.matka.activityclass.DesawarTurnaActivity;
import com.quasatix.matka.activityclass.DisawarActivity;
import com.quasatix.matka.activityclass.GameValuesActivity;
import com.quasatix.matka.activityclass.ImbPaymentActivity;
import com.quasatix.matka.activityclass.JuspayPaymentActivity;
import com.quasatix.matka.activityclass.NotificationActivity;
import com.quasatix.matka.activityclass.RummyActivity;
import com.quasatix.matka.activityclass.SuperOverActivity;
import com.quasatix.matka.activityclass.TableActivity;
import com.quasatix.matka.activityclass.TakeOutActivity;
import com.quasatix.matka.activityclass.TrendChartActivity;
import com.quasatix.matka.activityclass.TurnamentActivity;
import com.quasatix.matka.activityclass.UpdateActivity;
import com.quasatix.matka.activityclass.UserHelpActivity;
import com.quasatix.matka.activityclass.WebSiteActivity;
import com.quasatix.matka.activityclass.WonHistoryActivity;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Fixed at construction. It picks the case in onClick and therefore the type target must have.
     */
    public final int variant;
    /**
     * Declared as Object so one class serves every screen. Each case casts it to its own type.
     */
    public final Object target;

    public ClickHandler(Object target, int variant) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (variant) {
            case 0:
                AgentHistoryActivity agentHistory = (AgentHistoryActivity) target;
                // Calls the activity's onBackPressed directly, unlike variants 2, 3, 7 and 11,
                // which go through the dispatcher.
                agentHistory.onBackPressed();
                break;
            case 1:
                AviatorActivity aviator = (AviatorActivity) target;
                aviator.onBackPressed();
                break;
            case 2:
                DesawarTurnaActivity desawarTurna = (DesawarTurnaActivity) target;
                // Going through the dispatcher lets any registered OnBackPressedCallback run
                // before the default back behavior.
                desawarTurna.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 3:
                DisawarActivity disawar = (DisawarActivity) target;
                disawar.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 4:
                GameValuesActivity gameValues = (GameValuesActivity) target;
                gameValues.onBackPressed();
                break;
            case 5:
                ImbPaymentActivity imbPayment = (ImbPaymentActivity) target;
                imbPayment.onBackPressed();
                break;
            case 6:
                JuspayPaymentActivity juspayPayment = (JuspayPaymentActivity) target;
                juspayPayment.onBackPressed();
                break;
            case 7:
                NotificationActivity notification = (NotificationActivity) target;
                notification.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 8:
                Dialog dialog = (Dialog) target;
                // Here target is a Dialog, not an activity, so only the dialog closes and its host
                // screen stays.
                dialog.dismiss();
                break;
            case 9:
                RummyActivity rummy = (RummyActivity) target;
                // finish closes the screen without going through back handling.
                rummy.finish();
                break;
            case 10:
                SuperOverActivity superOver = (SuperOverActivity) target;
                // A new ball starts only while the counter is below 6. The button stays disabled
                // until SuperOverTask runs 1500 ms later on the main thread.
                if (superOver.ballsPlayed < 6) {
                    superOver.btnAction.setEnabled(false);
                    // Shows a waiting message and a white question mark for the last ball until
                    // the delayed task runs.
                    superOver.commentaryText.setText("Ball is in the air...");
                    superOver.lastBallText.setText("?");
                    superOver.lastBallText.setTextColor(Color.WHITE);
                    (new Handler(Looper.getMainLooper())).postDelayed(new SuperOverTask(superOver, 0), 1500L);
                }
                // With 6 or more balls played, the click changes nothing.
                break;
            case 11:
                TableActivity table = (TableActivity) target;
                table.getOnBackPressedDispatcher().onBackPressed();
                break;
            case 12:
                TakeOutActivity takeOut = (TakeOutActivity) target;
                takeOut.onBackPressed();
                break;
            case 13:
                TrendChartActivity trendChart = (TrendChartActivity) target;
                trendChart.onBackPressed();
                break;
            case 14:
                TurnamentActivity turnament = (TurnamentActivity) target;
                turnament.onBackPressed();
                break;
            case 15:
                UpdateActivity update = (UpdateActivity) target;
                String updateUrl = update.updateUrl;
                // Null and empty both count as missing. Any other string is parsed as a Uri for a
                // VIEW intent, and startActivity throws ActivityNotFoundException if no app can
                // handle it.
                if (updateUrl != null && !updateUrl.isEmpty()) {
                    update.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(update.updateUrl)));
                } else {
                    Toast.makeText(update, "Update link not available", Toast.LENGTH_SHORT).show();
                }
                break;
            case 16:
                UserHelpActivity userHelp = (UserHelpActivity) target;
                userHelp.onBackPressed();
                break;
            case 17:
                WonHistoryActivity wonHistory = (WonHistoryActivity) target;
                wonHistory.finish();
                break;
            case 18:
                // Any Context works here, because it both launches the explicit intent and names
                // where it comes from.
                Context context = (Context) target;

                // Any exception from the launch is swallowed, so the user stays on the current
                // screen and sees no message.
                try {
                    context.startActivity(new Intent(context, WebSiteActivity.class));
                } catch (Exception e) {
                }
                break;
            // There is no case 19, so a listener built with 19 does nothing.
            case 20:
                BActivity bActivity = (BActivity) target;
                // Hands over the clicked view, and the activity's static handleClick decides what
                // to do with it.
                BActivity.handleClick(bActivity, v);
                break;
            case 21:
                DashboardActivity dashboard = (DashboardActivity) target;
                DashboardActivity.handleClick(dashboard, v);
                break;
            case 22:
                // Variants 22 to 25 use the same-named classes from the appm package, which is why
                // the names are fully qualified: the matka versions of these classes are already
                // imported.
                com.quasatix.appm.appm.activityclass.DisawarActivity appDisawar =
                        (com.quasatix.appm.appm.activityclass.DisawarActivity) target;
                com.quasatix.appm.appm.activityclass.DisawarActivity.handleClick(appDisawar, v);
                break;
            case 23:
                com.quasatix.appm.appm.activityclass.GameValuesActivity appGameValues =
                        (com.quasatix.appm.appm.activityclass.GameValuesActivity) target;
                com.quasatix.appm.appm.activityclass.GameValuesActivity.handleClick(appGameValues, v);
                break;
            case 24:
                com.quasatix.appm.appm.activityclass.TurnamentActivity appTurnament =
                        (com.quasatix.appm.appm.activityclass.TurnamentActivity) target;
                com.quasatix.appm.appm.activityclass.TurnamentActivity.handleClick(appTurnament, v);
                break;
            case 25:
                com.quasatix.appm.appm.activityclass.UserHelpActivity appUserHelp =
                        (com.quasatix.appm.appm.activityclass.UserHelpActivity) target;
                com.quasatix.appm.appm.activityclass.UserHelpActivity.handleClick(appUserHelp, v);
                break;
        }

    }
}
