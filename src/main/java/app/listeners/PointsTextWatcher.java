/*
 * Keeps the bid screen's points total in step with what the user types. Mode 0 treats the edited
 * text itself as the total. Any other mode recomputes a motor game total from the digits and
 * points fields of PlayingActivity. Both store the result in totalPoints and show it in pointsView
 * with a PTS suffix.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.quasatix.matka.activityclass.PlayingActivity;

public final class PointsTextWatcher implements TextWatcher {
    public final int mode;
    public final PlayingActivity activity;

    /**
     * Mode 0 is for a plain points field; any other value is for the motor digits and points
     * fields.
     */
    public PointsTextWatcher(PlayingActivity playingActivity, int mode) {
        this.mode = mode;
        this.activity = playingActivity;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int comboCount;
        switch (this.mode) {
            case 0:
                // Empty text counts as 0, so clearing the field resets the total instead of
                // failing to parse.
                int points = editable.toString().trim().isEmpty() ? 0 : Integer.parseInt(editable.toString().trim());
                PlayingActivity playingActivity = this.activity;
                playingActivity.totalPoints = points;
                TextView pointsView = playingActivity.pointsView;
                // When pointsView is null only totalPoints is updated.
                if (pointsView != null) {
                    pointsView.setText(playingActivity.totalPoints + " PTS");
                    break;
                }
                break;
            default:
                // Motor games: total = points per panna times number of generated pannas
                PlayingActivity motorActivity = this.activity;
                // Both fields are read again on every change, so the same watcher works whichever
                // of the two fields was edited.
                String digits = motorActivity.motorDigitsInput.getText().toString().trim();
                String pointsText = motorActivity.motorPointsInput.getText().toString().trim();
                int pointsPerCombo = pointsText.isEmpty() ? 0 : Integer.parseInt(pointsText);
                if (digits.isEmpty()) {
                    comboCount = 0;
                } else {
                    int gameType = motorActivity.gameType;
                    if (gameType == 8) {
                        comboCount = PlayingActivity.getTripleDigitCombos(digits).size();
                    } else if (gameType == 9) {
                        comboCount = PlayingActivity.getPannaFromDigits(digits).size();
                    } else {
                        // Game types outside 8 to 10 give a count of 0 and so a total of 0.
                        comboCount = gameType == 10 ? PlayingActivity.getSameDigitPannas(digits).size() : 0;
                    }
                }
                // For example, digits that yield 4 pannas at 5 points each give 20.
                motorActivity.totalPoints = comboCount * pointsPerCombo;
                TextView totalView = motorActivity.pointsView;
                if (totalView != null) {
                    totalView.setText(motorActivity.totalPoints + " PTS");
                    break;
                }
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No work happens before or during a change; everything is done in afterTextChanged.
        switch (this.mode) {
            case 0:
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                break;
        }
    }
}
