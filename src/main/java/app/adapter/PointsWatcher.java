package app.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ScreenCallback;
import com.quasatix.matka.activityclass.PlayingActivity;

import java.util.Iterator;

/**
 * Per-row text watcher that stores the typed points for one key in the owning adapter and
 * refreshes the totals. The mode picks the adapter type and its storage rule.
 */
public final class PointsWatcher implements TextWatcher {
    // 0: the adapter is a PointsAdapter, otherwise an InputAdapter
    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final String key;

    public PointsWatcher(RecyclerView.Adapter adapter, String key, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.key = key;
    }

    private final void beforeTextEdit(int start, int before, int count, CharSequence text) {
    }

    private final void onTextEdit(int start, int before, int count, CharSequence text) {
    }

    private final void beforePointsEdit(int start, int before, int count, CharSequence text) {
    }

    private final void onPointsEdit(int start, int before, int count, CharSequence text) {
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        int parsedPoints;
        switch (this.mode) {
            // PointsAdapter stores the raw trimmed text; parsing and dropping of non-positive
            // values happen later in updateTotals.
            case 0:
                String text = "";
                if (editable != null) {
                    text = editable.toString().trim();
                }
                boolean isEmpty = TextUtils.isEmpty(text);
                String entryKey = this.key;
                PointsAdapter pointsAdapter = (PointsAdapter) this.adapter;
                if (isEmpty) {
                    pointsAdapter.enteredPoints.remove(entryKey);
                } else {
                    pointsAdapter.enteredPoints.put(entryKey, text);
                }
                pointsAdapter.updateTotals();
                break;
            default:
                try {
                    // Non-numeric or out of int range input counts as 0, and zero or negative
                    // amounts remove the key, so only positive entries stay stored.
                    parsedPoints = editable.toString().trim().length() > 0 ? Integer.parseInt(editable.toString().trim()) : 0;
                } catch (NumberFormatException unused) {
                    parsedPoints = 0;
                }
                String inputKey = this.key;
                InputAdapter inputAdapter = (InputAdapter) this.adapter;
                if (parsedPoints > 0) {
                    inputAdapter.pointsByKey.put(inputKey, parsedPoints);
                } else {
                    inputAdapter.pointsByKey.remove(inputKey);
                }
                // The total is recomputed from every stored value rather than adjusted by the
                // change, so edits and removals can't make it drift. For example {"1":10, "5":25}
                // gives "35 PTS".
                int totalPoints = 0;
                Iterator it = inputAdapter.pointsByKey.values().iterator();
                while (it.hasNext()) {
                    totalPoints += ((Integer) it.next()).intValue();
                }
                ScreenCallback screenCallback = inputAdapter.listener;
                if (screenCallback != null) {
                    PlayingActivity activity = (PlayingActivity) screenCallback.activity;
                    activity.totalPoints = totalPoints;
                    TextView pointsView = activity.pointsView;
                    if (pointsView != null) {
                        pointsView.setText(activity.totalPoints + " PTS");
                    }
                }
                break;
        }
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
