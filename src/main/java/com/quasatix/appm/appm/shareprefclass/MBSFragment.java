package com.quasatix.appm.appm.shareprefclass;

public class MBSFragment {

    /**
     * Called when the user confirms the bids in ConfirmDialog.
     */
    public interface OnConfirmClick {
        void onConfirmClick();
    }
}
