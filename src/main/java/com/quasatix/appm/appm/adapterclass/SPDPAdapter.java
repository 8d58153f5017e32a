package com.quasatix.appm.appm.adapterclass;

import android.view.View;

/**
 * The second package's SP/DP bid rows, named only by ClickDispatcher's default and TaskHandler,
 * which nothing reaches. The app does not say what a row click does, so it does nothing.
 */
public final class SPDPAdapter {

    public interface OnItemChangeListener {
        void onItemDeleted(int position);
    }

    public static void handleClick(SPDPAdapter adapter, int position, View view) {
    }
}
