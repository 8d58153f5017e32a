/*
 * Builds the offer as an HTML string of bold, coloured font runs separated by line breaks and
 * turns it into styled text with Html.fromHtml in legacy mode. That two-argument form exists only
 * from API 24 on.
 */
package offer;

import android.text.Html;

/**
 * The deposit offer text of AddCoinActivity's daily dialog, for API 24 and later.
 */
public final class OfferText {

    public static CharSequence getOfferText() {
        String html =
                "<font color='#2E7D32'><b>GET 10% BONUS ON ₹1500+ DEPOSIT</b></font><br><br>"
                        + "<font color='#333333'><b>Min Deposit :</b></font> <font color='#1976D2'><b>₹300</b></font><br>"
                        + "<font color='#333333'><b>Max Deposit :</b></font> <font color='#1976D2'><b>No Limit</b></font><br><br>"
                        + "<font color='#616161'>Automatic point add hone me koi problem aaye toh seedha WhatsApp par message karein.</font>";
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
