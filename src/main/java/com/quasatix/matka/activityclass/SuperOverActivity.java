/*
 * Sets up a super-over game screen: it binds the score, balls-left, commentary and last-ball
 * views, reads the stored user id, and shows a progress bar with the action button disabled. It
 * then queues one network request. That request gets two SuperOverCallback objects, built with
 * codes 0 and 1, that hold this activity. The button's clicks go to a ClickHandler with code 10.
 * The public fields are the state those objects can reach.
 */
package com.quasatix.matka.activityclass;

import app.listeners.ClickHandler;
import app.listeners.GameSubmitRequest;
import app.listeners.SuperOverCallback;

import android.content.SharedPreferences;
import android.os.Bundle;
import network.RequestQueueHolder;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.quasatix.matka.R;

import androidx.appcompat.app.AppCompatActivity;

public class SuperOverActivity extends AppCompatActivity {

    public TextView scoreText, ballsLeftText, commentaryText, lastBallText;
    public MaterialButton btnAction;
    public ProgressBar progressBar;
    public String userId;
    public int ballsPlayed = 0;
    public int playerScore = 0, botScore = 0;
    public final int entryFee = 50;
    public final int winAmount = 100;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_over);

        scoreText = findViewById(R.id.tvRun1);
        ballsLeftText = findViewById(R.id.tvRun2);
        commentaryText = findViewById(R.id.tvRun3);
        lastBallText = findViewById(R.id.tvRun4);
        btnAction = findViewById(R.id.btnAction);
        progressBar = findViewById(R.id.progressBar);
        SharedPreferences prefs = getSharedPreferences("user_session", MODE_PRIVATE);
        // Falls back to "1" when the session preferences hold no user_id entry.
        userId = prefs.getString("user_id", "1");

        // Keep the button disabled until the first request has answered
        progressBar.setVisibility(View.VISIBLE);
        btnAction.setEnabled(false);


        callGameSubmitApi();


        btnAction.setOnClickListener(new ClickHandler(this, 10));
    }

    private void callGameSubmitApi() {
        // Both callbacks wrap the same activity and differ only in the integer code passed to
        // them.
        GameSubmitRequest gameSubmitRequest = new GameSubmitRequest(SuperOverActivity.this,new SuperOverCallback(this, 0), new SuperOverCallback(this, 1));
        RequestQueueHolder.getQueue(SuperOverActivity.this).add(gameSubmitRequest);
    }

}
