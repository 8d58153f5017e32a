/*
 * Sorts Gson record objects by the period id from ColorPredictionActivity.getPeriodId, newest
 * first. The arguments are swapped in Long.compare, so periods 105 and 103 sort as 105, then 103.
 */
package app.listeners;

import com.quasatix.matka.activityclass.ColorPredictionActivity;

import java.util.Comparator;

public final class BetRecordComparator implements Comparator {
    public final ColorPredictionActivity activity;

    public BetRecordComparator(ColorPredictionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object first, Object second) {
        // Both arguments must be Gson JsonObject instances, or the cast throws ClassCastException.
        com.google.gson.JsonObject o1 = (com.google.gson.JsonObject) first;
        com.google.gson.JsonObject o2 = (com.google.gson.JsonObject) second;
        long periodId1 = ColorPredictionActivity.getPeriodId(o1);
        return Long.compare(ColorPredictionActivity.getPeriodId(o2), periodId1);
    }
}
