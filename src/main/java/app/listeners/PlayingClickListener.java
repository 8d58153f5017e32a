/*
 * Routes the taps on the bid screen: clearing the number filter, going back, switching between the
 * open and close session, and submitting. Submission reads the inputs for the current gameType and
 * checks them against the balance held by PlayingActivity. It then refills the activity's shared
 * pendingBets list with DataPlaying entries and shows a confirmation dialog whose message embeds
 * those bets as JSON. Each DataPlaying carries, by position, the game id, bet type, session and
 * points, then an open digit, close digit, open panna and close panna, with unused slots left as
 * empty strings.
 */
package app.listeners;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.PlayingActivity;
import com.quasatix.matka.responseclass.DataPlaying;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.dialogs.ConfirmDialog;
import app.handlers.ConfirmAndRefreshHandler;
import com.google.gson.Gson;
import com.google.android.material.snackbar.Snackbar;

public final class PlayingClickListener implements View.OnClickListener {
    public final int action;
    public final PlayingActivity activity;

    /**
     * For action, 0 clears the filter, 1 goes back, 2 submits, 3 selects the open session and any
     * other value the close session.
     */
    public PlayingClickListener(PlayingActivity playingActivity, int action) {
        this.action = action;
        this.activity = playingActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PlayingActivity playingActivity = this.activity;
        switch (this.action) {
            case 0:
                playingActivity.filterNumbers(-1);
                break;
            case 1:
                playingActivity.onBackPressed();
                break;
            case 2:
                // The keyboard is hidden before validation so the Snackbar messages and the dialog
                // below appear over the bid form rather than under the keyboard.
                InputMethodManager inputMethodManager = (InputMethodManager) playingActivity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                ArrayList<DataPlaying> bets = playingActivity.pendingBets;
                // The list is reused across taps, so it is emptied first. Without this, bets from
                // an earlier rejected or cancelled attempt would be sent again.
                bets.clear();
                int gameType = playingActivity.gameType;
                // Types 8 to 10 take the motor path and 6 or 7 the sangam path; every other type
                // falls through to the digit grid.
                if (gameType >= 8 && gameType <= 10) {
                    // Motor games: one bet per panna generated from the entered digits
                    String digits = playingActivity.motorDigitsInput.getText().toString().trim();
                    String pointsText = playingActivity.motorPointsInput.getText().toString().trim();
                    if (digits.isEmpty() || pointsText.isEmpty()) {
                        Snackbar.make(view, "Please enter Digits and Points", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    // The points value is the stake for each generated panna, not the total.
                    int points = Integer.parseInt(pointsText);
                    ArrayList<String> combos = new ArrayList<>();
                    int motorType = playingActivity.gameType;
                    String betType = "";
                    if (motorType == 8) {
                        combos = PlayingActivity.getTripleDigitCombos(digits);
                        // An empty list means the digits cannot form any panna of this kind, so
                        // nothing is staged and the user is told why.
                        if (combos.size() == 0) {
                            Snackbar.make(view, "SP Motor needs at least 3 unique digits", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        betType = "sp_motor";
                    } else if (motorType == 9) {
                        combos = PlayingActivity.getPannaFromDigits(digits);
                        if (combos.size() == 0) {
                            Snackbar.make(view, "DP Motor needs at least 2 unique digits", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        betType = "dp_motor";
                    } else if (motorType == 10) {
                        combos = PlayingActivity.getSameDigitPannas(digits);
                        if (combos.size() == 0) {
                            Snackbar.make(view, "TP Motor needs at least 1 digit", Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        betType = "tp_motor";
                    }
                    // Cost is one stake per panna. For example, 6 combos at 10 points need 60, and
                    // the bet is refused when balance is below that.
                    if (combos.size() * points > playingActivity.balance) {
                        Snackbar.make(view, "Insufficient Points! Required: " + (combos.size() * points), Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    String session = playingActivity.isOpen ? "Open" : "Close";
                    Iterator<String> it = combos.iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        // In the open session the panna goes in the open panna slot and the close
                        // slot is blanked; in the close session the open slot is empty and the
                        // panna stays as the close panna. For example, combo 123 with isOpen true
                        // yields open panna 123 and an empty close panna.
                        boolean open = playingActivity.isOpen;
                        String openPanna = open ? next : "";
                        if (open) {
                            next = "";
                        }
                        bets.add(new DataPlaying(playingActivity.gameId, betType, session, String.valueOf(points), "", "", openPanna, next));
                    }
                } else if (gameType == 6 || gameType == 7) {
                    // Half sangam (6) and full sangam (7)
                    String openText = playingActivity.openInput.getText().toString().trim();
                    String closeText = playingActivity.closeInput.getText().toString().trim();
                    String amountText = playingActivity.sumInput.getText().toString().trim();
                    if (openText.isEmpty() || closeText.isEmpty() || amountText.isEmpty()) {
                        Snackbar.make(view, "Please fill all fields", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the one amount is checked, because a sangam is a single bet, unlike the
                    // per-panna motor bets.
                    if (Integer.parseInt(amountText) > playingActivity.balance) {
                        Snackbar.make(view, "Insufficient Points!", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    int sangamType = playingActivity.gameType;
                    if (sangamType == 6) {
                        // In the close session a half sangam is a 3-character open panna plus a
                        // 1-character close digit; in the open session it is an open digit plus a
                        // close panna. Only lengths are checked here.
                        if (!playingActivity.isOpen) {
                            if (openText.length() != 3 || closeText.length() != 1) {
                                Snackbar.make(view, "Invalid! Open Panna(3) & Close Digit(1)", Snackbar.LENGTH_SHORT).show();
                                return;
                            } else {
                                bets.add(new DataPlaying(playingActivity.gameId, "half_sangam", "Close", amountText, "", closeText, openText, ""));
                            }
                        } else if (openText.length() != 1 || closeText.length() != 3) {
                            Snackbar.make(view, "Invalid! Open Digit(1) & Close Panna(3)", Snackbar.LENGTH_SHORT).show();
                            return;
                        } else {
                            bets.add(new DataPlaying(playingActivity.gameId, "half_sangam", "Open", amountText, openText, "", "", closeText));
                        }
                    } else if (openText.length() != 3 || closeText.length() != 3) {
                        Snackbar.make(view, "Invalid format! Panna must be 3 digits", Snackbar.LENGTH_SHORT).show();
                        return;
                    } else {
                        // A full sangam is always staged with session Open, whatever isOpen says.
                        bets.add(new DataPlaying(playingActivity.gameId, "full_sangam", "Open", amountText, "", "", openText, closeText));
                    }
                } else {
                    // Maps each grid number to the points typed for it; a null or non-positive
                    // entry means no bet on that number.
                    HashMap<String, Integer> amounts = playingActivity.adapter.pointsByKey;
                    int total = 0;
                    // For example, entries of 10 for 1 and 20 for 5, with 7 left empty, give a
                    // total of 30, which is then compared with balance.
                    for (Integer amount : amounts.values()) {
                        if (amount != null && amount.intValue() > 0) {
                            total += amount.intValue();
                        }
                    }
                    if (total <= 0) {
                        Snackbar.make(view, "Please enter amount in at least one digit", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    if (total > playingActivity.balance) {
                        Snackbar.make(view, "Insufficient Points! Required: " + total + " points.", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                    // Bets are built by walking numbers, so they follow display order and only
                    // numbers listed there are staged.
                    Iterator<String> it = playingActivity.numbers.iterator();
                    while (it.hasNext()) {
                        String number = it.next();
                        Integer amount = amounts.get(number);
                        if (amount != null && amount.intValue() > 0) {
                            String session = playingActivity.isOpen ? "Open" : "Close";
                            int type = playingActivity.gameType;
                            // Single digit and the three panna types place the number in the open
                            // or close slot according to the session.
                            if (type == 1) {
                                bets.add(new DataPlaying(playingActivity.gameId, "single_digit", session, String.valueOf(amount), playingActivity.isOpen ? number : "", playingActivity.isOpen ? "" : number, "", ""));
                            } else if (type == 2) {
                                // Jodi and red jodi split the two-character number into open and
                                // close digits, e.g. 47 becomes 4 and 7, and always use session
                                // Open.
                                bets.add(new DataPlaying(playingActivity.gameId, "jodi_digit", "Open", String.valueOf(amount), number.substring(0, 1), number.substring(1, 2), "", ""));
                            } else if (type == 3) {
                                bets.add(new DataPlaying(playingActivity.gameId, "single_panna", session, String.valueOf(amount), "", "", playingActivity.isOpen ? number : "", playingActivity.isOpen ? "" : number));
                            } else if (type == 4) {
                                bets.add(new DataPlaying(playingActivity.gameId, "double_panna", session, String.valueOf(amount), "", "", playingActivity.isOpen ? number : "", playingActivity.isOpen ? "" : number));
                            } else if (type == 5) {
                                bets.add(new DataPlaying(playingActivity.gameId, "triple_panna", session, String.valueOf(amount), "", "", playingActivity.isOpen ? number : "", playingActivity.isOpen ? "" : number));
                            } else if (type == 11) {
                                bets.add(new DataPlaying(playingActivity.gameId, "red_jodi", "Open", String.valueOf(amount), number.substring(0, 1), number.substring(1, 2), "", ""));
                            }
                        }
                    }
                }
                // All three branches reach this check; the motor and sangam branches have already
                // returned on their own input errors.
                if (bets.isEmpty()) {
                    Snackbar.make(view, "No valid combinations found!", Snackbar.LENGTH_SHORT).show();
                    return;
                }
                String json = new Gson().toJson(bets);
                // The JSON is placed between two string resources to form the message given to
                // ConfirmAndRefreshHandler, which is created with mode 3.
                String message = playingActivity.getString(R.string.bids_start) + json + playingActivity.getString(R.string.bids_end);
                ConfirmDialog dialog = new ConfirmDialog(new ConfirmAndRefreshHandler(3, playingActivity, message));
                dialog.show(playingActivity.getSupportFragmentManager(), playingActivity.getString(R.string.bids_tag));
                // Made non-cancelable so the user must pick one of the dialog's buttons instead of
                // dismissing it with back or an outside tap.
                dialog.setCancelable(false);
                break;
            case 3:
                playingActivity.setOpenMode(true);
                break;
            default:
                playingActivity.setOpenMode(false);
                break;
        }
    }
}
