/*
 * Caches the icon and name views of one bet option row, so StyledListAdapter can rebind a recycled
 * row without looking them up again.
 */
package app.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasatix.matka.R;

public final class BetRowHolder {
    public final ImageView icon;
    public final TextView label;

    public BetRowHolder(View view) {
        this.icon = (ImageView) view.findViewById(R.id.iv_game_icon);
        this.label = (TextView) view.findViewById(R.id.tv_game_name);
    }
}
