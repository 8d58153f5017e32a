/*
 * Dispatches colour-prediction screen clicks by an action code fixed at construction. The codes
 * cover tab selection, the record/trend/my-bets view modes, record paging, closing the screen,
 * opening a bet dialog for Green, Violet or Red, and showing the rules. Any code not matched,
 * including 12 and above or a negative value, selects the 30s tab.
 */
package app.listeners;

import android.view.View;

import com.quasatix.matka.activityclass.ColorPredictionActivity;

public final class ColorPredictionClickListener implements View.OnClickListener {
    public final int action;
    public final ColorPredictionActivity activity;

    public ColorPredictionClickListener(ColorPredictionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ColorPredictionActivity activity = this.activity;
        switch (action) {
            case 0:
                activity.selectTab(activity.tab1m, "1m");
                return;
            case 1:
                activity.switchMode("GAME_RECORD");
                return;
            case 2:
                activity.switchMode("TREND_CHART");
                return;
            case 3:
                activity.switchMode("MY_BETS");
                return;
            case 4:
                // Going back stops at page 0, so a click on page 0 does nothing. Case 5 increments
                // the page with no upper check in this class.
                int page = activity.currentPage;
                if (page > 0) {
                    activity.currentPage = page - 1;
                    activity.renderRecords();
                    return;
                }
                return;
            case 5:
                activity.currentPage++;
                activity.renderRecords();
                return;
            case 6:
                activity.finish();
                return;
            case 7:
                // All three colour buttons pass true as showBetDialog's second argument and differ
                // only in the colour name.
                activity.showBetDialog("Green", true);
                return;
            case 8:
                activity.showBetDialog("Violet", true);
                return;
            case 9:
                activity.showBetDialog("Red", true);
                return;
            case 10:
                // Codes 10 and 11 both open the rules.
                activity.showGameRules();
                return;
            case 11:
                activity.showGameRules();
                return;
            default:
                activity.selectTab(activity.tab30s, "30s");
                return;
        }
    }
}
