/*
 * Renders one page of roulette results on the UI thread. It updates the "Page X of Y" label and
 * enables or dims the pager buttons. For each entry it then appends a row with a coloured number
 * ball and a date/time cell, followed by a thin divider. Views are only appended here, and
 * resultsLayout is not cleared. A malformed entry ends the loop at that entry, keeps the rows
 * already added and is only logged.
 */
package app.listeners;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.quasatix.matka.activityclass.RouletteActivity;

import org.json.JSONArray;
import org.json.JSONObject;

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
        JSONArray results = this.results;
        RouletteActivity activity = this.activity;
        this.pageLabel.setText("Page " + activity.resultsPage + " of " + activity.resultsPageCount);
        View prev = this.prevButton;
        // These are the same bounds the pager enforces, and a disabled button is drawn at 40%
        // opacity. For page 1 of 1, both buttons are disabled and dimmed.
        prev.setEnabled(activity.resultsPage > 1);
        View next = this.nextButton;
        next.setEnabled(activity.resultsPage < activity.resultsPageCount);
        prev.setAlpha(activity.resultsPage > 1 ? 1.0f : 0.4f);
        next.setAlpha(activity.resultsPage < activity.resultsPageCount ? 1.0f : 0.4f);
        int i = 0;
        LinearLayout resultsLayout = this.resultsLayout;
        try {
            // An empty page shows one placeholder instead.
            if (results.length() == 0) {
                TextView emptyText = new TextView(activity);
                emptyText.setText("No Records Found!");
                emptyText.setTextColor(Color.WHITE);
                emptyText.setGravity(Gravity.CENTER);
                emptyText.setPadding(0, 50, 0, 50);
                resultsLayout.addView(emptyText);
            } else {
                while (i < results.length()) {
                    JSONObject entry = results.getJSONObject(i);
                    int number = entry.getInt("number");
                    String time = entry.getString("time");
                    String date = entry.getString("date");
                    LinearLayout row = new LinearLayout(activity);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setPadding(0, 16, 0, 16);
                    MaterialCardView ball = new MaterialCardView(activity, null);
                    // The card is 80×80 px with a corner radius of 40, half its side, which makes
                    // it a circle. A weight of 0 keeps it from stretching.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(80, 80);
                    layoutParams.weight = 0;
                    ball.setLayoutParams(layoutParams);
                    ball.setRadius(40.0f);
                    ball.setCardElevation(0.0f);
                    // Zero is green, numbers that isRedNumber accepts are red, and every other
                    // number is near-black.
                    if (number == 0) {
                        ball.setCardBackgroundColor(Color.parseColor("#2E7D32"));
                    } else if (RouletteActivity.isRedNumber(number)) {
                        ball.setCardBackgroundColor(Color.parseColor("#C62828"));
                    } else {
                        ball.setCardBackgroundColor(Color.parseColor("#121212"));
                    }
                    TextView ballText = new TextView(activity);
                    ballText.setText(String.valueOf(number));
                    ballText.setTextColor(Color.WHITE);
                    ballText.setGravity(Gravity.CENTER);
                    ballText.setTextSize(14.0f);
                    ballText.setTypeface(null, Typeface.BOLD);
                    ball.addView(ballText);
                    TextView dateText = new TextView(activity);
                    // The ball cell (weight 1) and the date text (weight 2) both use zero width,
                    // so the ball takes one third of the row and the text two thirds.
                    dateText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                    dateText.setText(date + "\n" + time);
                    dateText.setTextColor(Color.WHITE);
                    dateText.setGravity(Gravity.CENTER);
                    LinearLayout ballCell = new LinearLayout(activity);
                    ballCell.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
                    ballCell.setGravity(Gravity.CENTER);
                    ballCell.addView(ball);
                    row.addView(ballCell);
                    row.addView(dateText);
                    resultsLayout.addView(row);
                    View divider = new View(activity);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                    divider.setBackgroundColor(Color.parseColor("#33FFFFFF"));
                    resultsLayout.addView(divider);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
