/*
 * Finds a market row's views by id and starts shimmering the name and status views as soon as the
 * holder is built. A view missing from the layout stays null; the shimmer calls skip it, and the
 * adapter checks each field for null before binding.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.romainpiel.shimmer.ShimmerTextView;

import com.romainpiel.shimmer.Shimmer;

/**
 * Holds the views of one market row. The name and status views go to Shimmer.start once,
 * at creation, not on each bind.
 */
public final class GameViewHolder extends RecyclerView.ViewHolder {

    public final ShimmerTextView gameName;
    public final MaterialTextView resultText;
    public final ShapeableImageView gameIcon;
    public final MaterialTextView openTimeText;
    public final MaterialTextView closeTimeText;
    public final ShimmerTextView statusText;

    public GameViewHolder(View view) {
        super(view);
        this.gameName = (ShimmerTextView) view.findViewById(R.id.gameName);
        this.resultText = (MaterialTextView) view.findViewById(R.id.resultText);
        this.gameIcon = (ShapeableImageView) view.findViewById(R.id.gameIcon);
        this.openTimeText = (MaterialTextView) view.findViewById(R.id.openTimeText);
        this.closeTimeText = (MaterialTextView) view.findViewById(R.id.closeTimeText);
        this.statusText = (ShimmerTextView) view.findViewById(R.id.statusText);
        // A single Shimmer instance drives both views, so each row's name and status shimmer
        // together under the same settings.
        Shimmer shimmer = new Shimmer();
        ShimmerTextView nameView = this.gameName;
        if (nameView != null) {
            shimmer.start(nameView);
        }
        ShimmerTextView statusView = this.statusText;
        if (statusView != null) {
            shimmer.start(statusView);
        }
    }
}
