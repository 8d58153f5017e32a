package dialogs;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/** Material's bottom sheet dialog. */
public final class SocketHelper extends BottomSheetDialog {
    public SocketHelper(Context context, int theme) {
        super(context, theme);
    }
}
