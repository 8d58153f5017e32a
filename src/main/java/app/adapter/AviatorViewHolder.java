package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The fields are left null here and assigned by AviatorAdapter.onCreateViewHolder after
 * construction.
 */
public final class AviatorViewHolder extends RecyclerView.ViewHolder {
    public TextView tvGameName;
    public TextView tvProvider;
    public TextView tvPoints;
    public TextView tvCrashPoint;
    public TextView tvStatus;

    public AviatorViewHolder(View view) {
        super(view);
    }
}
