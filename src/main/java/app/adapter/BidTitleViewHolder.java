/*
 * Holds the four views of a bid title row, found by id once when the holder is built, so binding
 * code can set the title, points, sub text and icon without searching the layout again.
 */
package app.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;

public final class BidTitleViewHolder extends RecyclerView.ViewHolder {

    public final ShapeableImageView iconImage;
    public final MaterialTextView pointsText;
    public final MaterialTextView subText;
    public final MaterialTextView titleText;

    /**
     * findViewById returns null for an id the inflated layout lacks.
     */
    public BidTitleViewHolder(View view) {
        super(view);
        this.titleText = (MaterialTextView) view.findViewById(R.id.bidTitleText);
        this.pointsText = (MaterialTextView) view.findViewById(R.id.pointsText);
        this.subText = (MaterialTextView) view.findViewById(R.id.subText);
        this.iconImage = (ShapeableImageView) view.findViewById(R.id.iconImage);
    }
}
