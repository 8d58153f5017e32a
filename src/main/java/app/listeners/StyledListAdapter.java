/*
 * Adapter for the bet option list. Each row is inflated from dialog_game_option_item and bound
 * through a BetRowHolder kept in the view's tag. It shows a wallet icon next to the trimmed option
 * text in a dark colour.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.quasatix.matka.R;

import java.util.List;

/**
 * List adapter: mode 0 styles bet option rows.
 */
public final class StyledListAdapter extends ArrayAdapter {
    public final int mode;

    // For Bet Options
    public StyledListAdapter(Context context, int resource, List items) {
        // The resource id goes to ArrayAdapter, but mode 0 inflates its own row layout, so the id
        // matters only for the default branch.
        super(context, resource, items);
        this.mode = 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (this.mode) {
            case 0:
                BetRowHolder holder;
                // A null convertView means there is no row to reuse, so a new one is inflated and
                // its holder stored as the tag. Passing parent with attachToRoot false keeps the
                // layout params without attaching the view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_game_option_item, parent, false);
                    holder = new BetRowHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BetRowHolder) convertView.getTag();
                }
                // Items must be Strings or this cast throws. A null item shows as an empty label.
                String item = (String) getItem(position);
                String betName = item != null ? item.trim() : "";
                if (holder.icon != null) {
                    holder.icon.setImageResource(R.drawable.ic_wallet_check); 
                }
                if (holder.label != null) {
                    holder.label.setText(betName);
                    holder.label.setTextColor(Color.parseColor("#1E293B")); // Set Text Color to Dark
                }
                return convertView;
            default:
                return super.getView(position, convertView, parent);
        }
    }
}
