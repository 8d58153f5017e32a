/*
 * Passes a starline row click, with its game and view, to an OnItemClickListener through a static
 * ViewHolder helper.
 */
package com.quasatix.appm.appm.adapterclass;

import android.view.View;

import com.quasatix.appm.appm.responseclass.DataStarlineGameList;

/**
 * Row click plumbing of the second package's starline list (ArgumentClickDispatcher default).
 */
public final class SLListAdapter {

    public interface OnItemClickListener {
        void onItemClick(DataStarlineGameList.Data.StarlineGame game, View view);
    }

    public static final class ViewHolder {

        public static void handleClick(OnItemClickListener listener, DataStarlineGameList.Data.StarlineGame game, View view) {
            // With no listener set, the click is ignored.
            if (listener != null) listener.onItemClick(game, view);
        }
    }
}
