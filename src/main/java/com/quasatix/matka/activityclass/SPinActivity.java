/*
 * Takes a four-digit PIN from an on-screen keypad and sends it, with the saved token, to
 * securityPin. The four checkable dots mirror the length of pin: pressKey and deleteKey change the
 * PIN, and showDots redraws the dots. Keys are ignored while progressView is visible, which blocks
 * input during the getAppInfo request started in onCreate and during each PIN check.
 * PinAppDetailsCallback and SecurityPinCallback handle the two replies.
 */
package com.quasatix.matka.activityclass;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import api.ApiClient;

import app.listeners.PinAppDetailsCallback;
import app.listeners.SecurityPinCallback;

import androidx.appcompat.app.AppCompatActivity;

public class SPinActivity extends AppCompatActivity {

    public CompoundButton pinDot1,pinDot2,pinDot3,pinDot4;
    public View pinLayout;
    public ProgressBar progressView;
    public Vibrator vibrator;
    public Animation shakeAnimation;
    /**
     * Never holds more than four characters, because pressKey clears it as soon as the fourth one
     * arrives.
     */
    public final StringBuilder pin = new StringBuilder();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        pinDot1 = findViewById(R.id.pinDot1);
        pinDot2 = findViewById(R.id.pinDot2);
        pinDot3 = findViewById(R.id.pinDot3);
        pinDot4 = findViewById(R.id.pinDot4);
        pinLayout = findViewById(R.id.pinLayout);
        progressView = findViewById(R.id.progressView);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Without a connection no app info is requested, and the keypad can be used at once.
        if (YourService.isConnected(this)) {
            progressView.setVisibility(View.VISIBLE);
            ApiClient.getApi().getAppInfo("").enqueue(new PinAppDetailsCallback(this,this));
        }
    }

    // Keypad digit (the key's tag); the fourth digit sends the PIN
    public void pressKey(View view) {
        // Keys are ignored while a request is in flight, so no fifth digit or second request can
        // start.
        if (progressView.getVisibility() == View.VISIBLE) return;
        // Appends the key's tag as text, so each keypad key has to carry its digit as its tag.
        pin.append(view.getTag());
        showDots();
        if (pin.length() == 4) {
            String value = pin.toString();
            // Cleared before the request, so every attempt after this one starts from an empty
            // PIN.
            pin.setLength(0);
            if (YourService.isConnected(this)) {
                progressView.setVisibility(View.VISIBLE);
                ApiClient.getApi().securityPin(AppPreferences.getToken(this), value).enqueue(new SecurityPinCallback(this,this));
            } else {
                // Redraws the dots for the PIN that was just reset, so all four are cleared.
                showDots();
                Toast.makeText(this, getString(R.string.checkYourInternet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void deleteKey(View view) {
        // Nothing happens on an empty PIN. Unlike pressKey, deleting also works while a request is
        // in flight.
        if (pin.length() > 0) {
            pin.setLength(pin.length() - 1);
            showDots();
        }
    }

    public void showDots() {
        // Dot k is checked once the PIN has at least k digits, so with 2 digits only the first two
        // are filled.
        int n = pin.length();
        pinDot1.setChecked(n > 0);
        pinDot2.setChecked(n > 1);
        pinDot3.setChecked(n > 2);
        pinDot4.setChecked(n > 3);
    }
}
