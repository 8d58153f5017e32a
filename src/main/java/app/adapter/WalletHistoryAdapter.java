/*
 * Renders wallet statement rows: a date, a title, a signed amount colored for gain or loss, and a
 * status badge whose colors follow from the badge text and the gain flag. Labels come from the
 * transaction type, status and message keywords, applied in a fixed order where later steps
 * override earlier ones: type and status first, then rejected withdrawals, then the aviator case.
 * Colors are parsed once into static fields shared by all instances.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataWalletHistory;

import java.util.List;

import util.AppUtils;

public final class WalletHistoryAdapter extends RecyclerView.Adapter {

    public static final int colorGreen;
    public static final int colorGreenLight;
    public static final int colorOrange;
    public static final int colorOrangeLight;
    public static final int colorRed;
    public static final int colorRedLight;
    public static final int colorTextDark;
    public static final int colorTextMuted;
    public static final int colorWhite;
    /**
     * Kept by reference and may be null, in which case the count is 0 and nothing is bound.
     */
    public final List statements;

    static {
        colorWhite = Color.parseColor("#FFFFFF");
        colorTextDark = Color.parseColor("#1E293B");
        colorTextMuted = Color.parseColor("#64748B");
        colorOrange = Color.parseColor("#FF5A0A");
        colorOrangeLight = Color.parseColor("#FFF1EB");
        colorGreen = Color.parseColor("#15803D");
        colorGreenLight = Color.parseColor("#ECFDF5");
        colorRed = Color.parseColor("#E53935");
        colorRedLight = Color.parseColor("#FEF2F2");
    }

    public WalletHistoryAdapter(List list) {
        this.statements = list;
    }

    @Override
    public int getItemCount() {
        List list = this.statements;
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DataWalletHistory.Data.Statement statement;
        WalletItemViewHolder walletItemViewHolder = (WalletItemViewHolder) viewHolder;
        if (this.statements == null || position < 0 || position >= this.statements.size() || (statement = (DataWalletHistory.Data.Statement) this.statements.get(position)) == null) {
            return;
        }
        String transMsg = statement.getTransMsg() != null ? statement.getTransMsg() : "";
        String transType = statement.getTransType() != null ? statement.getTransType() : "";
        String transStatus = statement.getTransStatus() != null ? statement.getTransStatus() : "";
        String points = statement.getPoints() != null ? statement.getPoints() : "0";
        // Lowercased copies let the keyword checks below ignore case.
        String msgLower = transMsg.toLowerCase();
        String statusLower = transStatus.toLowerCase();
        String createdAt = statement.getCreatedAt() != null ? statement.getCreatedAt() : "";
        TextView dateView = walletItemViewHolder.dateText;
        dateView.setText(createdAt);
        dateView.setTextColor(colorTextMuted);
        // The first letter is uppercased and the rest lowercased, so "SUCCESS" becomes "Success";
        // an empty status shows "Pending".
        String statusLabel = !transStatus.isEmpty() ? transStatus.substring(0, 1).toUpperCase() + transStatus.substring(1).toLowerCase() : "Pending";
        String sign = "";
        // Stays "LOSS" only for an aviator debit; every other path overwrites it below.
        String badgeText = "LOSS";
        // Whether the amount is shown as a gain (green) or a loss (red).
        boolean isGain;
        // A credit always counts as a gain. It is labelled WIN only for a "success" or "win"
        // status with no money-movement keyword: "Game win" with status "success" shows WIN, while
        // "Wallet add" stays "Success".
        if (transType.equalsIgnoreCase("credit")) {
            sign = "+";
            if ((statusLower.equals("success") || statusLower.equals("win")) && !msgLower.contains("withdraw") && !msgLower.contains("deposit")
                    && !msgLower.contains("add") && !msgLower.contains("refund") && !msgLower.contains("transfer")) {
                statusLabel = "WIN";
            }
            isGain = true;
        } else if (transType.equalsIgnoreCase("debit")) {
            // A debit counts as a loss unless the message mentions withdraw, so withdrawals show a
            // minus sign in green.
            sign = "-";
            if (!msgLower.contains("withdraw")) {
                if (statusLower.equals("loss")) {
                    statusLabel = "LOSS";
                }
                isGain = false;
            } else {
                isGain = true;
            }
        } else {
            // Any other type gets no sign and counts as a gain.
            isGain = true;
        }
        // A withdrawal whose status contains "reject" or "fail", or whose message contains
        // "reject", overrides the earlier steps. For example, "withdraw request" with status
        // "failed" shows REJECTED in red.
        if (msgLower.contains("withdraw") && (statusLower.contains("reject") || statusLower.contains("fail") || msgLower.contains("reject"))) {
            statusLabel = "REJECTED";
            isGain = false;
        }
        if (msgLower.contains("aviator")) {
            walletItemViewHolder.titleText.setText("Aviator Analytics");
            // An aviator credit forces WIN and a gain, even over the rejected step above.
            if (transType.equalsIgnoreCase("credit")) {
                badgeText = "WIN";
                isGain = true;
            } else if (transType.equalsIgnoreCase("debit")) {
                isGain = false;
            } else {
                badgeText = statusLabel;
            }
        } else {
            walletItemViewHolder.titleText.setText(transMsg);
            badgeText = statusLabel;
        }
        walletItemViewHolder.titleText.setTextColor(colorTextDark);
        View iconContainer = walletItemViewHolder.iconContainer;
        // Both the tint list and the plain background are set to white, so neither keeps a
        // recycled row's earlier value.
        iconContainer.setBackgroundTintList(ColorStateList.valueOf(colorWhite));
        iconContainer.setBackgroundColor(colorWhite);
        TextView amountView = walletItemViewHolder.amountText;
        amountView.setText(sign + points);
        amountView.setTextColor(isGain ? colorGreen : colorRed);
        walletItemViewHolder.statusText.setText(badgeText);
        // Badge text "pending" in any case gets the orange pair. The green pair is used only for a
        // gain whose badge is neither rejected nor loss; everything else is red. For example, a
        // withdraw debit with status "pending" shows an orange badge and a green amount.
        if ("pending".equalsIgnoreCase(badgeText)) {
            walletItemViewHolder.applyStatusStyle(colorOrange, colorOrangeLight);
        } else if (!"rejected".equalsIgnoreCase(badgeText) && !"loss".equalsIgnoreCase(badgeText) && isGain) {
            walletItemViewHolder.applyStatusStyle(colorGreen, colorGreenLight);
        } else {
            walletItemViewHolder.applyStatusStyle(colorRed, colorRedLight);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new WalletItemViewHolder(AppUtils.inflate(viewGroup, R.layout.item_wallte_history, viewGroup, false));
    }
}
