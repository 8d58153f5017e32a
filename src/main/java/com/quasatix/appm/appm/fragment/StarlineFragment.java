package com.quasatix.appm.appm.fragment;

import android.content.Context;
import android.view.View;

import com.quasatix.appm.appm.responseclass.DataStarlineGameList;

/**
 * The second package's starline page, named only by GameModeClickHandler's SLListAdapter rows,
 * which nothing reaches. The app does not say what a game click does, so it does nothing.
 */
public final class StarlineFragment {

    public static void onGameClick(Context context, DataStarlineGameList.Data.StarlineGame game, View view) {
    }
}
