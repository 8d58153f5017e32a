/*
 * Routes clicks from several screens through one View.OnClickListener, with kind choosing the
 * action on every click. Kinds 0 and 1 open a date picker seeded from the wallet activity's
 * calendar, and kind 2 closes the biometric prompt and continues sign-in. Kind 3 either shakes a
 * closed market's row or opens the turn screen for an open one, and kind 4 opens a chart page.
 * Kind 5 and every other kind hand the click to an adapter's static handleClick. Because host and
 * argument are plain Objects, each case works only if its creator passed the matching objects.
 */
package app.listeners;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.quasatix.appm.appm.adapterclass.GaliDesawarListAdapter;
import com.quasatix.appm.appm.adapterclass.SLListAdapter;
import com.quasatix.appm.appm.responseclass.DataStarlineGameList;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.AgentWalletActivity;
import com.quasatix.matka.activityclass.DesawarTurnaActivity;
import com.quasatix.matka.activityclass.DisawarActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.TableActivity;
import com.quasatix.matka.responseclass.DataDesawarList;
import com.quasatix.matka.responseclass.DataGameList;

import java.util.Calendar;

/**
 * One listener for several screens. kind selects the action, and host and argument must be the
 * types that case casts to, or the click throws ClassCastException.
 */
public final class ArgumentClickDispatcher
        implements View.OnClickListener {

    /**
     * Fixed when the listener is created; onClick reads it on each click to pick one case of the
     * switch.
     */
    public final int kind;

    /**
     * The object the chosen case casts first: an activity, a click handler, a Context or an
     * adapter listener, depending on kind.
     */
    public final Object host;

    /**
     * The second object for the chosen case: a date listener, a dialog, a game row or a chart
     * entry, depending on kind.
     */
    public final Object argument;

    public ArgumentClickDispatcher(
            int kind,
            Object host,
            Object argument
    ) {

        this.kind = kind;

        this.host = host;

        this.argument = argument;

    }

    @Override
    public void onClick(View v) {

        switch (kind) {

            case 0:

                // Cases 0 and 1 open a picker from the wallet calendar. argument must be a
                // DatePickListener whose mode matches.
                AgentWalletActivity fromWallet =
                        (AgentWalletActivity) host;

                // Both pickers start from the same calendar. Whichever date was set last, from or
                // to, is where the next picker opens.
                int year =
                        fromWallet.calendar.get(Calendar.YEAR);

                int month =
                        fromWallet.calendar.get(Calendar.MONTH);

                int day =
                        fromWallet.calendar.get(Calendar.DAY_OF_MONTH);

                // This case only opens the dialog. Storing the picked date and updating a label is
                // left to the listener passed in argument.
                new DatePickerDialog(
                        fromWallet,
                        (DatePickListener) argument,
                        year,
                        month,
                        day
                ).show();

                break;

            case 1:

                // Identical to case 0. Only the listener in argument decides that the to-date
                // label is the one updated.
                AgentWalletActivity toWallet =
                        (AgentWalletActivity) host;

                int toYear =
                        toWallet.calendar.get(Calendar.YEAR);

                int toMonth =
                        toWallet.calendar.get(Calendar.MONTH);

                int toDay =
                        toWallet.calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(
                        toWallet,
                        (DatePickListener) argument,
                        toYear,
                        toMonth,
                        toDay
                ).show();

                break;

            case 2:

                // Case 2: argument must be the prompt Dialog.
                SignInActivity signInActivity =
                        (SignInActivity) host;

                ((Dialog) argument).dismiss();

                // Remember that the biometric prompt was already offered
                signInActivity.getSharedPreferences(
                        "BioPrefs",
                        Context.MODE_PRIVATE
                ).edit()
                        .putBoolean(
                                "asked_for_bio",
                                true
                        )
                        .apply();

                // Runs after the flag has been queued with apply(). The in-memory preference
                // already reads true, so continuing does not wait for the disk write.
                signInActivity.continueAfterLogin();

                break;

            case 3:

                GameModeClickHandler handler =
                        (GameModeClickHandler) host;

                // A null host ends the click before argument is cast or any game data is read.
                if (handler == null) break;

                DataDesawarList.Data.GaliDesawarGame game =
                        (DataDesawarList.Data.GaliDesawarGame) argument;

                // isPlay false marks a closed market: the click gives feedback but opens no
                // screen.
                if (!game.isPlay()) {

                    // Closed market: shake the view and vibrate
                    if (v != null) {

                        // translationX offsets in pixels. The row swings 25 each way, then 15 and
                        // 6, and ends at 0 so it comes to rest where it started. The ten values
                        // are spread over the 700 ms set below.
                        float[] values =
                                new float[]{
                                        0f,
                                        25f,
                                        -25f,
                                        25f,
                                        -25f,
                                        15f,
                                        -15f,
                                        6f,
                                        -6f,
                                        0f
                                };

                        ObjectAnimator animation =
                                ObjectAnimator.ofFloat(
                                        v,
                                        "translationX",
                                        values
                                );

                        animation.setDuration(700L);

                        animation.start();
                    }

                    // The vibrate(long) call is made only below API level S. On newer releases the
                    // shake runs without vibration, and any exception from the vibrator is
                    // dropped.
                    if (DisawarActivity.vibrator != null
                            && Build.VERSION.SDK_INT
                            < Build.VERSION_CODES.S) {

                        try {

                            DisawarActivity.vibrator.vibrate(300L);

                        } catch (Exception ignored) {
                        }
                    }

                } else {

                    // The intent is built from the handler's context rather than from v. It
                    // carries the game id under the key from R.string.gameId, plus the market
                    // name.
                    Context attached =
                            handler.context;

                    Intent intent =
                            new Intent(
                                    attached,
                                    DesawarTurnaActivity.class
                            );

                    intent.putExtra(
                            attached.getString(
                                    R.string.gameId
                            ),
                            game.getId()
                    );

                    intent.putExtra(
                            "marketName",
                            game.getName()
                    );

                    attached.startActivity(
                            intent
                    );
                }

                break;

            case 4:

                Context attachedContext =
                        (Context) host;

                DataGameList.Data gameData =
                        (DataGameList.Data) argument;

                // The casts above sit outside the try, so a wrong host or argument type still
                // throws. Only failures in building or starting the intent are swallowed, leaving
                // the click with no effect.
                try {

                    Intent intent =
                            new Intent(
                                    attachedContext,
                                    TableActivity.class
                            );

                    intent.putExtra(
                            attachedContext.getString(
                                    R.string.url
                            ),
                            gameData.getChart_url()
                    );

                    attachedContext.startActivity(
                            intent
                    );

                } catch (Exception ignored) {
                }

                break;

            case 5:

                // This GaliDesawarGame type comes from the appm response package, not the
                // DataDesawarList imported above, so case 3 and case 5 expect different argument
                // types.
                GaliDesawarListAdapter.ViewHolder.handleClick(
                        (GaliDesawarListAdapter.OnItemClickListener) host,
                        (com.quasatix.appm.appm.responseclass.DataDesawarList.Data.GaliDesawarGame) argument,
                        v
                );

                break;

            default:

                // Default covers every kind not handled above, including negatives.
                SLListAdapter.ViewHolder.handleClick(
                        (SLListAdapter.OnItemClickListener) host,
                        (DataStarlineGameList.Data.StarlineGame) argument,
                        v
                );

                break;

        }

    }
}
