/*
 * Forwards a Gali Desawar row click, with its game and view, to an OnItemClickListener through a
 * static ViewHolder helper.
 */
package com.quasatix.appm.appm.adapterclass;

import android.view.View;

import com.quasatix.appm.appm.responseclass.DataDesawarList;

/**
 * Row click plumbing of the second package's Gali Desawar list (ArgumentClickDispatcher case 5).
 */
public final class GaliDesawarListAdapter {

    public interface OnItemClickListener {
        void onItemClick(DataDesawarList.Data.GaliDesawarGame game, View view);
    }

    public static final class ViewHolder {

        public static void handleClick(OnItemClickListener listener, DataDesawarList.Data.GaliDesawarGame game, View view) {
            // A null listener drops the click silently.
            if (listener != null) listener.onItemClick(game, view);
        }
    }
}
