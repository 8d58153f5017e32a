package app.listeners;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.quasatix.matka.activityclass.RouletteActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs on the UI thread. It updates the pager controls, then appends one row per result to
 * resultsLayout.
 */
public final class RouletteResultsRenderer implements Runnable {
    public final RouletteActivity activity;
    public final TextView pageLabel;
    public final Button prevButton;
    public final Button nextButton;
    public final LinearLayout resultsLayout;
    public final JSONArray results;

    public RouletteResultsRenderer(RouletteActivity activity, TextView pageLabel, Button prevButton, Button nextButton, LinearLayout resultsLayout, JSONArray results) {
        this.activity = activity;
        this.pageLabel = pageLabel;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.resultsLayout = resultsLayout;
        this.results = results;
    }

    @Override
    public final void run() {
        JSONArray jSONArray = this.results;
        RouletteActivity activity = this.activity;
        this.pageLabel.setText("Page " + activity.resultsPage + " of " + activity.resultsPageCount);
        // Prev is enabled only past page 1, and next only before the last page. Disabled buttons
        // are also dimmed to alpha 0.4.
        View view = this.prevButton;
        view.setEnabled(activity.resultsPage > 1);
        View view2 = this.nextButton;
        view2.setEnabled(activity.resultsPage < activity.resultsPageCount);
        view.setAlpha(activity.resultsPage > 1 ? 1.0f : 0.4f);
        view2.setAlpha(activity.resultsPage < activity.resultsPageCount ? 1.0f : 0.4f);
        // Rows are added after whatever the layout already holds; nothing is removed here.
        int i = 0;
        LinearLayout linearLayout = this.resultsLayout;
        try {
            // An empty page shows one placeholder instead. -1 is opaque white and gravity 17 is
            // CENTER.
            if (jSONArray.length() == 0) {
                TextView textView = new TextView(activity);
                textView.setText("No Records Found!");
                textView.setTextColor(-1);
                textView.setGravity(17);
                textView.setPadding(0, 50, 0, 50);
                linearLayout.addView(textView);
            } else {
                while (i < jSONArray.length()) {
                    // Each entry needs "number", "time" and "date". A missing key stops rendering
                    // at that entry, and earlier rows stay shown.
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    int number = jSONObject.getInt("number");
                    String string = jSONObject.getString("time");
                    String string2 = jSONObject.getString("date");
                    LinearLayout linearLayout2 = new LinearLayout(activity);
                    // Orientation 0 is HORIZONTAL.
                    linearLayout2.setOrientation(0);
                    linearLayout2.setPadding(0, 16, 0, 16);
                    // Sizes are raw pixels: an 80 by 80 card with radius 40 draws as a circle.
                    MaterialCardView view3 = new MaterialCardView(activity, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
                    layoutParams.weight = 0;
                    view3.setLayoutParams(layoutParams);
                    view3.setRadius(40.0f);
                    view3.setCardElevation(0.0f);
                    // 0 has its own colour. Other numbers are coloured by
                    // RouletteActivity.isRedNumber, the same rule SpinAnimationListener uses for
                    // its highlight.
                    if (number == 0) {
                        view3.setCardBackgroundColor(Color.parseColor("#2E7D32"));
                    } else if (RouletteActivity.isRedNumber(number)) {
                        view3.setCardBackgroundColor(Color.parseColor("#C62828"));
                    } else {
                        view3.setCardBackgroundColor(Color.parseColor("#121212"));
                    }
                    TextView textView3 = new TextView(activity);
                    textView3.setText(String.valueOf(number));
                    textView3.setTextColor(-1);
                    textView3.setGravity(17);
                    textView3.setTextSize(14.0f);
                    textView3.setTypeface(null, 1);
                    view3.addView(textView3);
                    TextView textView4 = new TextView(activity);
                    // With zero widths, weights 2 and 1 split the row: one third for the ball and
                    // two thirds for date and time.
                    textView4.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 2.0f));
                    textView4.setText(string2 + "\n" + string);
                    textView4.setTextColor(-1);
                    textView4.setGravity(17);
                    LinearLayout linearLayout3 = new LinearLayout(activity);
                    linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
                    linearLayout3.setGravity(17);
                    linearLayout3.addView(view3);
                    linearLayout2.addView(linearLayout3);
                    linearLayout2.addView(textView4);
                    linearLayout.addView(linearLayout2);
                    // A 2-pixel, full-width divider follows every row.
                    View view4 = new View(activity);
                    view4.setLayoutParams(new LinearLayout.LayoutParams(-1, 2));
                    view4.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                    linearLayout.addView(view4);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
