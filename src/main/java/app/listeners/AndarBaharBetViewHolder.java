/*
 * Keeps four text views of one RecyclerView row in public fields.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AndarBaharBetViewHolder extends RecyclerView.ViewHolder {
    public TextView amountText;
    public TextView timeText;
    public TextView sideText;
    public TextView statusText;

    /**
     * Only passes the row view up, so all four fields stay null until assigned elsewhere.
     */
    public AndarBaharBetViewHolder(View view) {
        super(view);
    }
}
