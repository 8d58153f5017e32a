package app.listeners;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ResultViewHolder extends RecyclerView.ViewHolder {
    public TextView amountText;
    public TextView detailText;
    public TextView sideText;
    public TextView statusText;

    public ResultViewHolder(View view) {
        super(view);
    }
}
