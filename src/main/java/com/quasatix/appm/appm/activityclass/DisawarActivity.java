package com.quasatix.appm.appm.activityclass;

import android.content.Context;
import android.view.View;

import com.quasatix.appm.appm.responseclass.DataDesawarList;

/**
 * The second package's DisawarActivity, named only by branches no listener selects
 * (ConfirmAndRefreshHandler's refresh default, ClickHandler case 22, GameModeClickHandler's
 * GaliDesawarListAdapter rows). The app does not say what these do, so they do nothing.
 */
public class DisawarActivity {

    public static void fetchGames(DisawarActivity activity, DisawarActivity context) {
    }

    public static void handleClick(DisawarActivity activity, View view) {
    }

    public static void onGameClick(Context context, DataDesawarList.Data.GaliDesawarGame game, View view) {
    }
}
