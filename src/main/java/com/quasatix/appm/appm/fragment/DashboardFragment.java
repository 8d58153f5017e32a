package com.quasatix.appm.appm.fragment;

import android.content.Context;
import android.view.View;

import com.quasatix.appm.appm.responseclass.DataGameList;

/**
 * The second package's dashboard page, named only by PageClickListener's default and
 * GameModeClickHandler's TurnamentListAdapter rows, which nothing reaches. The app does not say
 * what these do, so they do nothing.
 */
public final class DashboardFragment {

    public static void handleClick(View view) {
    }

    public static void onGameClick(Context context, DataGameList.Data data, View view) {
    }
}
