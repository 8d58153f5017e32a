/*
 * Handles taps on a game card's action button, choosing the outcome from the adapter's liveUser
 * flag and the bettingOpen state that the holder got during binding. Users who are not live are
 * sent to TableActivity with the game's chart URL as an extra. Live users always reach the mode
 * handler when one is set. If betting is closed, they also see a rounded, orange-bordered "MARKET
 * CLOSED" dialog, built in code, that shows the market name and close time. Failures while
 * starting the activity or building the dialog are swallowed, so a tap does not crash the list.
 */
package app.adapter;

import app.listeners.DialogDismissListener;
import app.listeners.GameModeClickHandler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.TableActivity;
import com.quasatix.matka.responseclass.DataGameList;

public final class GameClickListener implements View.OnClickListener {
    public final
    GameListViewHolder holder;

    public final
    Context context;

    public final
    DataGameList.Data game;

    public final
    GameModeClickHandler listener;

    public final
    String marketName, closeTime;

    public GameClickListener(GameListViewHolder holder, Context context, DataGameList.Data game, GameModeClickHandler listener, String marketName, String closeTime) {
        this.holder = holder;
        this.context = context;
        this.game = game;
        this.listener = listener;
        this.marketName = marketName;
        this.closeTime = closeTime;
    }

    @Override
    public void onClick(View v) {
        // liveUser is read once when the adapter is built, so a change in preferences only shows
        // up with a new adapter.
        if (!this.holder.adapter.liveUser) {
            try {
                Intent intent = new Intent(context, TableActivity.class);
                intent.putExtra(context.getString(R.string.url), game.getChart_url());
                context.startActivity(intent);
                // Returns on both paths, so users who are not live never reach the betting logic
                // below, even when the activity fails to start.
                return;
            } catch (Exception e) {
                return;
            }
        }

        // When betting is open, the tapped button is passed as the anchor view. When it is closed,
        // the whole row's itemView is passed instead and the closed notice follows.
        if (holder.bettingOpen) {
            if (listener != null) listener.showModeDialog(game, v);
        } else {
            if (listener != null) listener.showModeDialog(game, holder.itemView);
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(48, 44, 48, 36);
                layout.setGravity(Gravity.CENTER);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(Color.parseColor("#FFFFFF"));
                bg.setCornerRadius(24f);
                bg.setStroke(3, Color.parseColor("#FF5A0A"));
                layout.setBackground(bg);

                TextView title = new TextView(context);
                title.setText("MARKET CLOSED");
                title.setTextColor(Color.parseColor("#E53935"));
                title.setTextSize(19f);
                title.setTypeface(null, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                layout.addView(title);

                View spacer = new View(context);
                LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 18);
                spacer.setLayoutParams(spacerParams);
                layout.addView(spacer);

                TextView message = new TextView(context);
                // The adapter has already trimmed marketName and closeTime and filled in "STAR
                // MARKET" and "--" for blank values, so this text never contains null.
                String text = marketName + " is closed for today.\n\n" +
           "Result / Closing Time:\n" + closeTime;
                message.setText(text);
                message.setTextColor(Color.parseColor("#1E293B"));
                message.setTextSize(15f);
                message.setGravity(Gravity.CENTER);
                message.setLineSpacing(4f, 1.2f);
                layout.addView(message);
                builder.setView(layout);

                builder.setCancelable(true);
                builder.setPositiveButton("OK", new DialogDismissListener(4));

                AlertDialog dialog = builder.create();
                // The window background is made transparent so that only the layout's rounded
                // GradientDrawable shows, not the default dialog frame.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                // The positive button is only available once the dialog is shown, which is why it
                // is styled after this call and checked for null.
                dialog.show();

                if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF5A0A"));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
                }

            } catch (Exception e) {
            }
        }
    }
    }
