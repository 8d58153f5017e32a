/*
 * Click handler that moves the language screen on to the next screen; the variant 0 branch and
 * every other variant both call proceedToNextScreen, so the variant passed at construction does
 * not change the result.
 */
package app.listeners;

import android.view.View;

import com.quasatix.matka.activityclass.LanguageActivity;

public final class LanguageClickListener implements View.OnClickListener {
    public final int variant;
    public final LanguageActivity activity;

    public LanguageClickListener(LanguageActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        LanguageActivity languageActivity = this.activity;
        switch (this.variant) {
            case 0:
                languageActivity.proceedToNextScreen();
                return;
            default:
                languageActivity.proceedToNextScreen();
                return;
        }
    }
}
