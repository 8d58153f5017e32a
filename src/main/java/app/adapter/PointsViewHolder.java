package app.adapter;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PointsViewHolder extends RecyclerView.ViewHolder {
    public final TextView label;
    public final EditText input;
    /**
     * The watcher currently attached to input, kept so binding can detach it before refilling the
     * field.
     */
    public PointsWatcher watcher;

    public PointsViewHolder(LinearLayout row, TextView label, EditText input) {
        super(row);
        this.label = label;
        this.input = input;
    }
}
