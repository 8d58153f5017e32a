package com.quasatix.appm.appm.adapterclass;

import android.content.DialogInterface;
import android.view.View;

import com.quasatix.appm.appm.responseclass.DataGameList;

/**
 * Row click and dialog plumbing of the second package's tournament list (DialogDismissListener
 * default).
 */
public final class TurnamentListAdapter {

    public interface OnItemClickListener {
        void onItemClick(DataGameList.Data data, View view);
    }

    public static final class ViewHolder {

        public static void onDialogButtonClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
