/*
 * Splash screen that decides where the app starts. Without a saved language it sends the user to
 * LanguageActivity, and with a saved sign-in it jumps to DashboardActivity in a fresh task.
 * Otherwise it applies the saved locale, shows a full-screen layout, starts YourService and
 * requests app version data, handing the response to ScreenCallback. animateProgress drives a 0 to
 * 100 animation through AnimationUpdateListener. The connectivity receiver follows the same
 * register-and-unregister cycle across onResume, onRestart and onPause.
 */
package com.quasatix.matka.activityclass;

import callbacks.ScreenCallback;

import app.listeners.ReceiverRegistrar;
import app.listeners.AnimationUpdateListener;

import network.ConnectivityMonitor;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quasatix.matka.R;
import com.quasatix.matka.shareprefclass.YourService;

import androidx.appcompat.app.AppCompatActivity;
import base.StartupConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WelcomeActivity extends AppCompatActivity {

    public ProgressBar progressBar;
    public  TextView percentText,statusText;
    public IntentFilter intentFilter;
    // Set while the connectivity receiver is registered; onRestart and onResume both register it.
    public boolean receiverRegistered = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Checked before anything is inflated. Calling finish inside onCreate skips onStart,
        // onResume and onPause, so on these early exits the receiver is never registered or
        // unregistered.
        if (!getSharedPreferences("appName",MODE_PRIVATE).getBoolean("IsLanguageSet",false)) {
            Intent intent = new Intent(this, LanguageActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        Boolean isLoggedIn = this.getSharedPreferences("appName", android.content.Context.MODE_PRIVATE).
                getBoolean("signinSuccess",false);
        if (isLoggedIn){
            Intent intent = new Intent(this, DashboardActivity.class);
            // Clearing the task removes this splash and anything beneath it, so Back from the
            // dashboard leaves the app.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            return;
        }
        String lang=getSharedPreferences("appName",MODE_PRIVATE).getString("SelectedLanguage",null);
        // A null value means no language code was saved, so the current locale is kept.
        if (lang!=null){
            LanguageActivity.setAppLocale(this,lang);
        }
        StartupConfig.apply();
        // requestWindowFeature must run before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        progressBar=findViewById(R.id.progressBar);
        percentText=findViewById(R.id.percent_text);
        statusText=findViewById(R.id.connectionText);
        new ConnectivityMonitor(statusText);
        intentFilter=new IntentFilter();
        intentFilter.addAction("checkingInternet");
        startService(new Intent(this, YourService.class));

        // Fetch the app version info
        Request request = new Request.Builder().url("https://matkaapp.example/api/app_version.php").build();
        // Asynchronous, so onCreate returns before any response arrives.
        new OkHttpClient().newCall(request).enqueue(new ScreenCallback(this,13));
        
    }

    /**
     * Static, and takes the activity as an argument. The animator runs from 0 to 100 over 2500 ms
     * and passes each frame to AnimationUpdateListener with 0. Intermediate values follow the
     * default interpolator, not a straight line.
     */
    public static void animateProgress(WelcomeActivity activity) {
        ValueAnimator animator= ValueAnimator.ofInt(0,100);
        animator.setDuration(2500);
        animator.addUpdateListener(new AnimationUpdateListener(activity,0));
        animator.start();
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Assumes onResume registered the receiver, which holds whenever the layout path ran.
        unregisterReceiver(ConnectivityMonitor.receiver);
        receiverRegistered = false;
    }

    @Override
    public final void onRestart() {
        // Sets the flag so the onResume that follows skips a second registration.
        super.onRestart();
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            // On Android 13 and later, registration goes through ReceiverRegistrar instead of the
            // direct call.
            ReceiverRegistrar.registerWelcomeReceiver(this, ConnectivityMonitor.receiver, intentFilter);
        }else {
            registerReceiver(ConnectivityMonitor.receiver, intentFilter);
        }
        receiverRegistered = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (receiverRegistered) return;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
            ReceiverRegistrar.registerWelcomeReceiver(this, ConnectivityMonitor.receiver, intentFilter);
        }else {
            registerReceiver(ConnectivityMonitor.receiver, intentFilter);
        }
        receiverRegistered = true;
    }
}
