package app.listeners;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import actions.ContextualMode;
import alert.DialogController;
import bottomnav.BottomNavMenuView;
import com.google.android.material.internal.NavigationMenuItemView;
import com.quasatix.matka.activityclass.PMethodActivity;
import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.SLTurnamentActivity;
import com.quasatix.matka.activityclass.TCoinActivity;
import com.quasatix.matka.activityclass.UPIDActivity;
import com.quasatix.matka.activityclass.UserInfoActivity;
import com.quasatix.matka.activityclass.WebSiteActivity;
import com.quasatix.matka.activityclass.WebViewActivity;
import dialogs.SocketHelper;
import menu.MenuItemData;
import navbar.NavBarItemView;
import navbar.NavBarMenuView;
import navigation.DrawerMenuAdapter;
import navigation.DrawerMenuPresenter;
import toolbar.ExpandedItemPresenter;

/**
 * Click listener shared by several screens and widgets; the mode selects the action.
 */
public final class NavClickListener implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public NavClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                ((PMethodActivity) this.target).onBackPressed();
                return;
            case 1:
                RegistrationActivity registrationActivity = (RegistrationActivity) this.target;
                registrationActivity.progressBar.setVisibility(0);
                new Thread(new WhatsAppNumberLoader(registrationActivity, 0)).start();
                return;
            case 2:
                ((SLTurnamentActivity) this.target).onBackPressed();
                return;
            case 3:
                ((TCoinActivity) this.target).onBackPressed();
                return;
            case 4:
                ((UPIDActivity) this.target).onBackPressed();
                return;
            case 5:
                ((UserInfoActivity) this.target).onBackPressed();
                return;
            case 6:
                ((WebSiteActivity) this.target).onBackPressed();
                return;
            case 7:
                ((WebViewActivity) this.target).onBackPressed();
                return;
            case 8:
                SocketHelper bottomSheetDialog = (SocketHelper) this.target;
                if (bottomSheetDialog.cancelable && bottomSheetDialog.isShowing()) {
                    if (!bottomSheetDialog.canceledOnTouchOutsideSet) {
                        TypedArray obtainStyledAttributes = bottomSheetDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        bottomSheetDialog.canceledOnTouchOutside = obtainStyledAttributes.getBoolean(0, true);
                        obtainStyledAttributes.recycle();
                        bottomSheetDialog.canceledOnTouchOutsideSet = true;
                    }
                    if (bottomSheetDialog.canceledOnTouchOutside) {
                        bottomSheetDialog.cancel();
                        return;
                    }
                    return;
                }
                return;
            case 9:
                int selector = ((com.google.android.material.datepicker.j_2) this.target).e;
                if (selector == 2) {
                    ((com.google.android.material.datepicker.j_2) this.target).e(1);
                    return;
                } else {
                    if (selector == 1) {
                        ((com.google.android.material.datepicker.j_2) this.target).e(2);
                        return;
                    }
                    return;
                }
            case 10:
                NavigationMenuItemView itemView = (NavigationMenuItemView) v;
                DrawerMenuPresenter presenter = (DrawerMenuPresenter) this.target;
                DrawerMenuAdapter adapter = presenter.adapter;
                boolean checkedChanged = true;
                if (adapter != null) {
                    adapter.updateSuspended = true;
                }
                MenuItemData menuItem = itemView.getItemData();
                boolean handled = presenter.menu.performItemAction(menuItem, presenter, 0);
                if (menuItem == null || !menuItem.isCheckable() || !handled) {
                    checkedChanged = false;
                } else {
                    presenter.adapter.setCheckedItem(menuItem);
                }
                DrawerMenuAdapter adapter2 = presenter.adapter;
                if (adapter2 != null) {
                    adapter2.updateSuspended = false;
                }
                if (checkedChanged) {
                    presenter.updateMenuView(false);
                    return;
                }
                return;
            case 11:
                DialogController controller = (DialogController) this.target;
                Message message = null;
                if (!(v == controller.positiveButton && controller.positiveMessage != null)) {
                    if (!(v == controller.negativeButton && controller.negativeMessage != null)) {
                        if (v == controller.neutralButton && controller.neutralMessage != null) {
                            message = Message.obtain(controller.neutralMessage);
                        }
                    } else {
                        message = Message.obtain(controller.negativeMessage);
                    }
                } else {
                    message = Message.obtain(controller.positiveMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            case 12:
                MenuItemData itemData = ((NavBarItemView) v).getItemData();
                NavBarMenuView menuView = (BottomNavMenuView) this.target;
                if (!menuView.menu.performItemAction(itemData, menuView.presenter, 0)) {
                    itemData.setChecked(true);
                    return;
                }
                return;
            case 13:
                ((ContextualMode) this.target).close();
                return;
            default:
                ExpandedItemPresenter expandedPresenter = ((Toolbar) this.target).P;
                MenuItemData expandedItem = expandedPresenter == null ? null : expandedPresenter.expandedItem;
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
        }
    }
}
