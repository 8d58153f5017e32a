package com.quasatix.appm.appm.activityclass;

/**
 * The second package's SP/DP bid screen, named only by ConfirmAndRefreshHandler's confirm default and
 * TaskHandler.onItemDeleted, which nothing reaches. The app does not say what its bid list holds,
 * so these do nothing.
 */
public class SPDPActivity {

    public static void deleteItem(SPDPActivity activity, int position) {
    }

    public static void submitBid(SPDPActivity activity, String gameId) {
    }
}
