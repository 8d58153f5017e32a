package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ScreenCallback;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.PlayingActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Entry list whose positive point amounts are kept in pointsByKey by key. keys, pointsByKey and
 * activity must be set before use, as nothing here creates them.
 */
public final class InputAdapter extends RecyclerView.Adapter {
    public PlayingActivity activity;
    public ArrayList keys;
    public HashMap pointsByKey;
    public ScreenCallback listener;

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.keys.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        InputViewHolder holder = (InputViewHolder) viewHolder;
        String key = (String) this.keys.get(position);
        if (holder.label != null) {
            holder.label.setText(key);
        }
        if (holder.watcher != null) {
            // Detached first so the setText below doesn't fire the previous row's watcher with
            // this row's value.
            holder.input.removeTextChangedListener(holder.watcher);
        }
        int numericValue = 0;
        if (this.pointsByKey.containsKey(key)) {
            numericValue = ((Integer) this.pointsByKey.get(key)).intValue();
        }
        // A zero or absent amount shows an empty field rather than "0".
        if (numericValue > 0) {
            holder.input.setText(String.valueOf(numericValue));
        } else {
            holder.input.setText("");
        }
        PointsWatcher watcher = new PointsWatcher(this, key, 1);
        holder.watcher = watcher;
        holder.input.addTextChangedListener(watcher);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_input_card, viewGroup, false);
        InputViewHolder holder = new InputViewHolder(view);
        holder.label = view.findViewById(R.id.txtDigit);
        holder.input = view.findViewById(R.id.etPoints);
        return holder;
    }
}
