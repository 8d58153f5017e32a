/*
 * Shows Desawar win or bid records as cards. Every text field is cleaned through textOrDefault,
 * the card tint and the win line depend on whether there are winnings, and the title suffix and
 * game number depend on the game type. A null list is replaced by an empty ArrayList, so counting
 * and binding never meet null. Each holder keeps the adapter that created it, and binding reads
 * highlightWins through that reference.
 */
package app.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.quasatix.matka.R;
import com.quasatix.matka.responseclass.DataDisawarWin;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.AppUtils;

public final class DisawarWinAdapter extends RecyclerView.Adapter {

    public final List items;
    /**
     * When true, every card gets the win styling, even one with zero win points.
     */
    public final boolean highlightWins;

    // Trimmed value, or the fallback when it is missing, blank or the text "null".
    public static String textOrDefault(DisawarWinAdapter adapter, String value, String fallback) {
        if (value != null) {
            String trimmed = value.trim();
            // For example, "  42 " gives "42", while " NULL " or "   " gives the fallback.
            if (!trimmed.isEmpty() && !"null".equalsIgnoreCase(trimmed)) {
                fallback = trimmed;
            }
        }
        return fallback;
    }

    public DisawarWinAdapter(List list, boolean highlightWins) {
        // A non-null list is kept by reference, so later changes to it show up on the next count
        // and bind.
        this.items = list == null ? new ArrayList<>() : list;
        this.highlightWins = highlightWins;
    }

    @Override
    public int getItemCount() {
        List list = this.items;
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DataDisawarWin.Data data;
        DisawarWinViewHolder holder = (DisawarWinViewHolder) viewHolder;
        // An out-of-range position or a null entry leaves the recycled card as an earlier bind set
        // it.
        if (position < 0 || position >= this.items.size() || (data = (DataDisawarWin.Data) this.items.get(position)) == null) {
            return;
        }
        DisawarWinAdapter owner = holder.owner;
        String gameName = textOrDefault(owner, data.getGameName(), "GOLDEN MARKET");
        String bidPoints = textOrDefault(owner, data.getBidPoints(), "0");
        String winPoints = textOrDefault(owner, data.getWinPoints(), "0");
        // The empty default lets the win branch see that no win time exists and show the bid time
        // instead.
        String wonAt = textOrDefault(owner, data.getWonAt(), "");
        String biddedAt = textOrDefault(owner, data.getBiddedAt(), "--");
        String leftDigit = textOrDefault(owner, data.getLeft_digit(), "");
        String rightDigit = textOrDefault(owner, data.getRight_digit(), "");
        // Locale.ROOT keeps the lowercasing of ASCII type names independent of the device locale,
        // so the switch labels below match in any locale.
        String gameType = textOrDefault(owner, data.getGameType(), "").toLowerCase(Locale.ROOT);
        TextView titleView = holder.tvMarketName;
        if (titleView != null) {
            titleView.setTextColor(Color.parseColor("#1E293B"));
        }
        TextView dateView = holder.tvBiddedAt;
        if (dateView != null) {
            dateView.setTextColor(Color.parseColor("#475569"));
        }
        TextView digitsView = holder.tvDigits;
        if (digitsView != null) {
            digitsView.setTextColor(Color.parseColor("#E53935"));
        }
        TextView pointsView = holder.tvBidPoints;
        if (pointsView != null) {
            pointsView.setText("Bid: " + bidPoints + " Pts");
            pointsView.setTextColor(Color.parseColor("#1E293B"));
        }
        // Only the exact strings "0", "0.0" and "0.00" count as no win; "00" or "0.000" would
        // count as a win.
        boolean hasWin = !(winPoints.equals("0") || winPoints.equals("0.0") || winPoints.equals("0.00"));
        View cardView = holder.cardLayout;
        MaterialTextView winView = holder.tvWinPoints;
        // Both branches set the tint, the win line's visibility and the date, so a recycled card
        // keeps no stale styling.
        if (owner.highlightWins || hasWin) {
            if (cardView != null) {
                cardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#ECFDF5")));
            }
            if (winView != null) {
                // The else branch hides it as GONE, so the card loses the win line's space.
                winView.setVisibility(View.VISIBLE);
                winView.setTextColor(Color.parseColor("#15803D"));
                winView.setText("Win: " + winPoints + " Pts");
            }
            if (dateView != null) {
                if (wonAt.isEmpty()) {
                    wonAt = biddedAt;
                }
                dateView.setText(wonAt);
            }
        } else {
            if (cardView != null) {
                cardView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#FFF8F5")));
            }
            if (winView != null) {
                winView.setVisibility(View.GONE);
            }
            if (dateView != null) {
                dateView.setText(biddedAt);
            }
        }
        // Each case sets the title and number text and then returns. Any type not listed,
        // including an empty one, falls to default.
        switch (gameType) {
            case "andar":
            case "left":
            case "left_digit":
                if (titleView != null) {
                    titleView.setText(gameName + " ( Andar )");
                }
                if (digitsView != null) {
                    // leftDigit was already defaulted to empty, so this second call turns an empty
                    // digit into "--".
                    digitsView.setText("Game Number : " + textOrDefault(owner, leftDigit, "--"));
                    return;
                }
                return;
            case "bahar":
            case "right":
            case "right_digit":
                if (titleView != null) {
                    titleView.setText(gameName + " ( Bahar )");
                }
                if (digitsView != null) {
                    digitsView.setText("Game Number : " + textOrDefault(owner, rightDigit, "--"));
                    return;
                }
                return;
            case "jodi":
            case "jodi_digit":
                // Joins the two digits: left "4" and right "7" give "47"; if only one is present,
                // that digit appears alone; if neither is present, "--" is shown.
                String jodi = (leftDigit + rightDigit).trim();
                if (titleView != null) {
                    titleView.setText(gameName + " ( Jodi )");
                }
                if (digitsView != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Game Number : ");
                    if (jodi.isEmpty()) {
                        jodi = "--";
                    }
                    sb.append(jodi);
                    digitsView.setText(sb.toString());
                    return;
                }
                return;
            default:
                // The default case prefers the left digit, then the right one, then "--".
                if (leftDigit.isEmpty()) {
                    leftDigit = !rightDigit.isEmpty() ? rightDigit : "--";
                }
                if (titleView != null) {
                    titleView.setText(gameName);
                }
                if (digitsView != null) {
                    digitsView.setText("Game Number : " + leftDigit);
                    return;
                }
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The holder receives this adapter so that binding can read highlightWins through it.
        return new DisawarWinViewHolder(this, AppUtils.inflate(viewGroup, R.layout.item_disawar_win, viewGroup, false));
    }
}
