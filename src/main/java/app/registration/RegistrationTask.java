/*
 * Runs one of two follow-ups after a contact-number lookup returns, chosen by kind. Kind 1 hides
 * the RegistrationActivity's progress view and passes the "whatsapp_no" field to its openWhatsApp.
 * Kind 2 hides the SignInActivity's loader and builds the chat intent itself. Both read status as
 * a String compared case-insensitively with "success" and reply as a JSONObject, and the casts
 * require target to be the activity that matches kind.
 */
package app.registration;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quasatix.matka.activityclass.RegistrationActivity;
import com.quasatix.matka.activityclass.SignInActivity;

import org.json.JSONObject;

/**
 * Runnable whose work is selected by {@code kind}; the other fields hold that work's arguments.
 */
public final class RegistrationTask implements Runnable {

    /**
     * Only 1 and 2 have branches; any other value makes run return without doing anything.
     */
    public final int kind;
    public final Object target;
    public final Object status;
    public final Object reply;

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                ((RegistrationActivity) this.target).progressView.setVisibility(View.GONE);
                if (((String) this.status).equalsIgnoreCase("success")) {
                    try {
                        JSONObject data = (JSONObject) this.reply;
                        // getString throws when the key is missing, and the catch below also
                        // covers failures inside openWhatsApp, so both cases end in the same
                        // toast.
                        String whatsappNumber = data.getString("whatsapp_no");
                        ((RegistrationActivity) this.target).openWhatsApp(whatsappNumber);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText((RegistrationActivity) this.target, "WhatsApp number not found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText((RegistrationActivity) this.target, "WhatsApp number not found", Toast.LENGTH_SHORT).show();
                }
                return;
            case 2:
                SignInActivity signInActivity = (SignInActivity) this.target;
                View footer = signInActivity.loaderView;
                // Null-checked so a missing loader view does not stop the rest of the flow.
                if (footer != null) {
                    footer.setVisibility(View.GONE);
                }
                if (((String) this.status).equalsIgnoreCase("success")) {
                    JSONObject info = (JSONObject) this.reply;
                    // optString with an empty default means a missing key reaches the "Invalid
                    // number" toast instead of throwing.
                    String rawNumber = info.optString("whatsapp_no", "");
                    if (rawNumber == null || rawNumber.isEmpty()) {
                        Toast.makeText((SignInActivity) this.target, "Invalid number", Toast.LENGTH_SHORT).show();
                    } else {
                        // Adds the "91" prefix only when it is absent; for example "12345" becomes
                        // "9112345", while "9112345" stays unchanged.
                        if (!rawNumber.startsWith("91")) {
                            rawNumber = "91".concat(rawNumber);
                        }
                        // The greeting is URI-encoded so its spaces and comma survive as a query
                        // parameter.
                        String universalLink = "https://wa.me/" + rawNumber + "?text=" + Uri.encode("Hello Sir, I need some help regarding my account.");
                        Intent appLink = new Intent(Intent.ACTION_VIEW);
                        appLink.setData(Uri.parse(universalLink));
                        // setPackage limits the intent to that one app; if the app is not
                        // installed, startActivity throws and the catch shows "WhatsApp not
                        // installed".
                        appLink.setPackage("com.whatsapp");
                        try {
                            ((SignInActivity) this.target).startActivity(appLink);
                        } catch (Exception e) {
                            Toast.makeText((SignInActivity) this.target, "WhatsApp not installed", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText((SignInActivity) this.target, "WhatsApp number not found", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    /**
     * kind comes last in the arguments but is the first field assigned.
     */
    public RegistrationTask(Object target, Object status, Object reply, int kind) {
        this.kind = kind;
        this.target = target;
        this.status = status;
        this.reply = reply;
    }
}
