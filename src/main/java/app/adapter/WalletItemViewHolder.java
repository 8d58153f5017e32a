/*
 * Holds a wallet statement row's views and styles its status badge. The constructor lets the title
 * wrap to at most three lines, ending with an ellipsis. applyStatusStyle sets the badge's text
 * color and a new rounded background in one call, so callers pass a matching text and background
 * pair.
 */
package app.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;

public final class WalletItemViewHolder extends RecyclerView.ViewHolder {

    public final MaterialTextView amountText;
    public final MaterialTextView dateText;
    public final LinearLayout iconContainer;
    public final MaterialTextView statusText;
    public final MaterialTextView titleText;

    public WalletItemViewHolder(View view) {
        super(view);
        this.titleText = (MaterialTextView) view.findViewById(R.id.titleText);
        this.amountText = (MaterialTextView) view.findViewById(R.id.amountText);
        this.dateText = (MaterialTextView) view.findViewById(R.id.dateText);
        this.iconContainer = (LinearLayout) view.findViewById(R.id.iconContainer);
        this.statusText = (MaterialTextView) view.findViewById(R.id.transStatusText);
        this.titleText.setSingleLine(false);
        this.titleText.setMaxLines(3);
        this.titleText.setEllipsize(TextUtils.TruncateAt.END);
    }

    public final void applyStatusStyle(int textColor, int backgroundColor) {
        MaterialTextView statusView = this.statusText;
        statusView.setTextColor(textColor);
        // Each call builds a new drawable, so changing one row's badge color cannot change another
        // row's. The radius of 24 is in pixels, not dp.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setCornerRadius(24.0f);
        statusView.setBackground(gradientDrawable);
    }
}
