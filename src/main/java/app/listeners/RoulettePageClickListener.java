/*
 * Steps the roulette results dialog one page at a time and reloads it through loadDialogContent. A
 * click at either end changes nothing and triggers no reload.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.quasatix.matka.activityclass.RouletteActivity;

/**
 * Pager for the results dialog, where resultsPage holds the current page and resultsPageCount holds
 * the page count. Action 0 goes back and any other value goes forward.
 */
public final class RoulettePageClickListener implements View.OnClickListener {
    public final int action;
    public final RouletteActivity activity;
    public final Dialog dialog;

    public RoulettePageClickListener(RouletteActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                RouletteActivity activity = this.activity;
                int page = activity.resultsPage;
                // On page 1 of 3, back is ignored. On page 3 of 3, forward is ignored, and a page
                // count of 0 also blocks forward.
                if (page > 1) {
                    activity.resultsPage = page - 1;
                    activity.loadDialogContent(dialog);
                }
                return;
            default:
                RouletteActivity host = this.activity;
                int currentPage = host.resultsPage;
                if (currentPage < host.resultsPageCount) {
                    int nextPage = currentPage + 1;
                    host.resultsPage = nextPage;
                    host.loadDialogContent(dialog);
                    return;
                }
                return;
        }
    }
}
