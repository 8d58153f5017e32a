package app.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class InputViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public EditText input;
    public PointsWatcher watcher;

    /**
     * The views are assigned by InputAdapter.onCreateViewHolder; the watcher is tracked so it can
     * be detached on rebind.
     */
    public InputViewHolder(View itemView) {
        super(itemView);
    }
}
