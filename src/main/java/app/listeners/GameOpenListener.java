/*
 * One click listener class serves four kinds of game entry points, chosen by kind at construction.
 * The type of extra depends on kind, and extra is cast without a check. For the market kind, this
 * same object is passed as the dialog's item listener. The second onClick then completes that path
 * by starting PlayingActivity with the chosen type. game, key and title are read only by the kinds
 * that use them.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.ui.HomeFragment;

import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.PlayingActivity;
import com.quasatix.matka.activityclass.SLBPActivity;
import com.quasatix.matka.responseclass.DataGameList;

/**
 * Opens a game screen; kind selects how. 0: a home tile, extra is the screen's class. 1: a mode
 * row of the home mode dialog, extra is that dialog. 2: a starline game row. 3: a main market
 * row, which first asks for the game type; the choice comes back through the dialog click.
 */
public final class GameOpenListener implements View.OnClickListener, DialogInterface.OnClickListener {
    /**
     * Any value other than 0, 1 or 2 falls to the default branch, the game-type dialog.
     */
    public final int kind;
    public final Context context;
    public final DataGameList.Data game;
    public final Object extra;
    public final String key;
    public final String title;

    // Game types of PlayingActivity, in order from type 1.
    public static final String[] GAME_TYPES = {"Single Digit", "Jodi Digit", "Single Panna", "Double Panna",
            "Triple Panna", "Half Sangam", "Full Sangam", "SP Motor", "DP Motor", "TP Motor", "Red Jodi"};

    public GameOpenListener(int kind, Context context, DataGameList.Data game, Object extra, String key, String title) {
        this.kind = kind;
        this.context = context;
        this.game = game;
        this.extra = extra;
        this.key = key;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // extra must be a Class object here; the Intent uses the clicked view's context,
                // not the context field.
                v.getContext().startActivity(new Intent(v.getContext(), (Class) extra));
                break;
            case 1:
                ((AlertDialog) extra).dismiss();
                HomeFragment.openGameActivity(context, game, key, title);
                break;
            case 2:
                Intent intent = new Intent(context, SLBPActivity.class);
                // The id is put under the key text from R.string.gameId, so SLBPActivity must read
                // it with the same resource.
                intent.putExtra(context.getString(R.string.gameId), game.getId());
                intent.putExtra("marketName", game.getName());
                context.startActivity(intent);
                break;
            default:
                new AlertDialog.Builder(context)
                        .setTitle(game.getName())
                        .setItems(GAME_TYPES, this)
                        .show();
                break;
        }
    }

    // The chosen game type of a main market (kind 3); which is 0-based, the types start at 1.
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(context, PlayingActivity.class);
        // Example: choosing "Jodi Digit" gives which 1, so game_type is 2. The order of GAME_TYPES
        // must therefore follow PlayingActivity's numbering.
        intent.putExtra(context.getString(R.string.game_type), which + 1);
        intent.putExtra("games", game.getId());
        intent.putExtra("open", game.isOpen());
        intent.putExtra("marketName", game.getName());
        context.startActivity(intent);
    }
}
