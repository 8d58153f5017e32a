package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataWin;

import util.AppUtils;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Lists bid records (DataWin.Data) as cards. When showWins is true, every row shows a win line;
 * otherwise only rows with a nonzero win amount do.
 */
public final class BidAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List items;
    public final boolean showWins;

    public BidAdapter(Context context, List items, boolean showWins) {
        this.context = context;
        this.items = items;
        this.showWins = showWins;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BidViewHolder bidViewHolder = (BidViewHolder) viewHolder;
        DataWin.Data data = (DataWin.Data) this.items.get(position);
        String marketName = data.getGameName();
        bidViewHolder.tvBidPoints.setText("Bid: " + data.getBidPoints() + " Pts");
        bidViewHolder.tvBiddedAt.setText(data.getBiddedAt());
        BidAdapter bidAdapter = bidViewHolder.owner;
        bidViewHolder.cardLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(bidAdapter.context, R.color.white)));

        boolean showWins = this.showWins;
        // The win line is hidden only when showWins is false and the win points are null, empty or
        // exactly "0"; a value like "00" still counts as a win.
        if (!showWins && (TextUtils.isEmpty(data.getWinPoints()) || data.getWinPoints().equals("0"))) {
            bidViewHolder.tvWinPoints.setVisibility(View.GONE);
        } else {
            bidViewHolder.cardLayout.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(bidAdapter.context, R.color.white)));
            // With showWins true this is reached even with no win points, so "0" is shown instead
            // of a blank, giving "Win: 0 Pts".
            bidViewHolder.tvWinPoints.setText("Win: " + ((data.getWinPoints() == null || data.getWinPoints().isEmpty()) ? "0" : data.getWinPoints()) + " Pts");
            bidViewHolder.tvWinPoints.setTextColor(Color.WHITE);
            bidViewHolder.tvWinPoints.setVisibility(View.VISIBLE);
            // For a win row the timestamp switches to the win time when one is present, otherwise
            // the bid time stays.
            if (!TextUtils.isEmpty(data.getWonAt())) {
                bidViewHolder.tvBiddedAt.setText(data.getWonAt());
            }
        }

        String gameType = data.getGameType();
        if (gameType == null) gameType = "";
        // Game types not listed here show the market name alone.
        switch (gameType) {
            // Full sangam always shows both pannas and labels the session OPEN whatever the stored
            // session is.
            case "full_sangam":
                bidViewHolder.tvMarketName.setText(marketName + " ( Full Sangam )");
                bidViewHolder.tvGameType.setText("Session : OPEN");
                bidViewHolder.tvDigits.setText("Open Panna : " + data.getOpenPanna());
                bidViewHolder.tvClosePanna.setText("Close Panna : " + data.getClosePanna());
                bidViewHolder.tvClosePanna.setVisibility(View.VISIBLE);
                break;
            case "red_jodi":
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                bidViewHolder.tvMarketName.setText(marketName + " ( Red Jodi )");
                bidViewHolder.tvGameType.setText("Session : OPEN");
                // The jodi is the open digit followed by the close digit as text, so "4" and "7"
                // show as "Jodi Digit : 47".
                bidViewHolder.tvDigits.setText("Jodi Digit : " + data.getOpenDigit() + data.getCloseDigit());
                break;
            case "tp_motor":
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                bidViewHolder.tvMarketName.setText(marketName + " ( TP Motor )");
                // Any session other than "open", compared without case, is treated as the close
                // session.
                if (data.getSession().equalsIgnoreCase("open")) {
                    bidViewHolder.tvGameType.setText("Session : OPEN");
                    // Motor bids show the panna when present and fall back to the digit when the
                    // panna is null or empty.
                    String openPanna = (data.getOpenPanna() == null || data.getOpenPanna().isEmpty()) ? data.getOpenDigit() : data.getOpenPanna();
                    bidViewHolder.tvDigits.setText("Digits : " + openPanna);
                } else {
                    bidViewHolder.tvGameType.setText("Session : CLOSE");
                    String closePanna = (data.getClosePanna() == null || data.getClosePanna().isEmpty()) ? data.getCloseDigit() : data.getClosePanna();
                    bidViewHolder.tvDigits.setText("Digits : " + closePanna);
                }
                break;
            case "triple_panna":
                bidViewHolder.tvMarketName.setText(marketName + " ( Triple Panna )");
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                if (data.getSession().equalsIgnoreCase("open")) {
                    bidViewHolder.tvGameType.setText("Session : OPEN");
                    bidViewHolder.tvDigits.setText("Open Panna : " + data.getOpenPanna());
                } else {
                    bidViewHolder.tvGameType.setText("Session : CLOSE");
                    bidViewHolder.tvDigits.setText("Close Panna : " + data.getClosePanna());
                }
                break;
            case "double_panna":
                bidViewHolder.tvMarketName.setText(marketName + " ( Double Panna )");
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                if (data.getSession().equalsIgnoreCase("open")) {
                    bidViewHolder.tvGameType.setText("Session : OPEN");
                    bidViewHolder.tvDigits.setText("Open Panna : " + data.getOpenPanna());
                } else {
                    bidViewHolder.tvGameType.setText("Session : CLOSE");
                    bidViewHolder.tvDigits.setText("Close Panna : " + data.getClosePanna());
                }
                break;
            case "jodi_digit":
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                bidViewHolder.tvMarketName.setText(marketName + " ( Jodi Digit )");
                bidViewHolder.tvGameType.setText("Session : OPEN");
                bidViewHolder.tvDigits.setText("Jodi Digit : " + data.getOpenDigit() + data.getCloseDigit());
                break;
            case "dp_motor":
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                bidViewHolder.tvMarketName.setText(marketName + " ( DP Motor )");
                if (data.getSession().equalsIgnoreCase("open")) {
                    bidViewHolder.tvGameType.setText("Session : OPEN");
                    String openPanna = (data.getOpenPanna() == null || data.getOpenPanna().isEmpty()) ? data.getOpenDigit() : data.getOpenPanna();
                    bidViewHolder.tvDigits.setText("Digits : " + openPanna);
                } else {
                    bidViewHolder.tvGameType.setText("Session : CLOSE");
                    String closePanna = (data.getClosePanna() == null || data.getClosePanna().isEmpty()) ? data.getCloseDigit() : data.getClosePanna();
                    bidViewHolder.tvDigits.setText("Digits : " + closePanna);
                }
                break;
            // Half sangam always shows the second line. The open session pairs the open digit with
            // the close panna; the close session pairs the open panna with the close digit.
            case "half_sangam":
                bidViewHolder.tvMarketName.setText(marketName + " ( Half Sangam )");
                if (data.getSession().equalsIgnoreCase("open")) {
                    bidViewHolder.tvGameType.setText("Session : OPEN");
                    bidViewHolder.tvDigits.setText("Open Digit : " + data.getOpenDigit());
                    bidViewHolder.tvClosePanna.setText("Close Panna : " + data.getClosePanna());
                    bidViewHolder.tvClosePanna.setVisibility(View.VISIBLE);
                } else {
                    bidViewHolder.tvGameType.setText("Session : Close");
                    bidViewHolder.tvDigits.setText("Open Panna : " + data.getOpenPanna());
                    bidViewHolder.tvClosePanna.setText("Close Digit : " + data.getCloseDigit());
                    bidViewHolder.tvClosePanna.setVisibility(View.VISIBLE);
                }
                break;
            case "sp_motor":
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                bidViewHolder.tvMarketName.setText(marketName + " ( SP Motor )");
                if (data.getSession().equalsIgnoreCase("open")) {
                    bidViewHolder.tvGameType.setText("Session : OPEN");
                    String openPanna = (data.getOpenPanna() == null || data.getOpenPanna().isEmpty()) ? data.getOpenDigit() : data.getOpenPanna();
                    bidViewHolder.tvDigits.setText("Digits : " + openPanna);
                } else {
                    bidViewHolder.tvGameType.setText("Session : CLOSE");
                    String closePanna = (data.getClosePanna() == null || data.getClosePanna().isEmpty()) ? data.getCloseDigit() : data.getClosePanna();
                    bidViewHolder.tvDigits.setText("Digits : " + closePanna);
                }
                break;
            case "single_digit":
                bidViewHolder.tvMarketName.setText(marketName + " ( Single Digit )");
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                if (data.getSession().equalsIgnoreCase("open")) {
                    bidViewHolder.tvGameType.setText("Session : OPEN");
                    bidViewHolder.tvDigits.setText("Open Digit : " + data.getOpenDigit());
                } else {
                    bidViewHolder.tvGameType.setText("Session : CLOSE");
                    bidViewHolder.tvDigits.setText("Close Digit : " + data.getCloseDigit());
                }
                break;
            case "single_panna":
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                bidViewHolder.tvMarketName.setText(marketName + " ( Single Panna )");
                if (data.getSession().equalsIgnoreCase("open")) {
                    bidViewHolder.tvGameType.setText("Session : OPEN");
                    bidViewHolder.tvDigits.setText("Open Panna : " + data.getOpenPanna());
                } else {
                    bidViewHolder.tvGameType.setText("Session : CLOSE");
                    bidViewHolder.tvDigits.setText("Close Panna : " + data.getClosePanna());
                }
                break;
            default:
                // A type not listed above: the market name alone, nothing left from an earlier row
                bidViewHolder.tvMarketName.setText(marketName);
                bidViewHolder.tvGameType.setText("");
                bidViewHolder.tvDigits.setText("");
                bidViewHolder.tvClosePanna.setVisibility(View.GONE);
                break;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new BidViewHolder(this, AppUtils.inflate(viewGroup, R.layout.item_bid_win, viewGroup, false));
    }
}
