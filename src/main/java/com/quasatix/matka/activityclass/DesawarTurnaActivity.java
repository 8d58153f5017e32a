/*
 * Shows one market's title and passes its id and name on to DesawarBPActivity, along with the mode
 * of the button pressed. onCreate stores the market from the intent, and openMode builds the next
 * intent from those fields and the tapped button.
 */
package com.quasatix.matka.activityclass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.listeners.ClickHandler;

import androidx.appcompat.app.AppCompatActivity;

import com.quasatix.matka.R;

/**
 * One Desawar market from the Desawar list: the player picks Andar, Bahar, Jodi or Crossing and
 * goes on to the bid screen with the market's id and name.
 */
public class DesawarTurnaActivity extends AppCompatActivity {

    public String gameId;
    public String marketName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desawar_turna);

        gameId = getIntent().getStringExtra(getString(R.string.gameId));
        marketName = getIntent().getStringExtra("marketName");

        ((TextView) findViewById(R.id.titleText)).setText(marketName);
        findViewById(R.id.backButton).setOnClickListener(new ClickHandler(this, 2));
    }

    // The mode buttons: each carries its mode key ("left", "right", "jodi", "crossing") as tag.
    public void openMode(View view) {
        Intent intent = new Intent(this, DesawarBPActivity.class);
        intent.putExtra(getString(R.string.gameId), gameId);
        intent.putExtra("marketName", marketName);
        // The button's tag becomes gameMode. A button with no tag sends a null mode, which
        // DesawarBPActivity treats as Jodi.
        intent.putExtra("gameMode", (String) view.getTag());
        // The button's label becomes the gameTitle, which the bid screen shows after the market
        // name.
        intent.putExtra("gameTitle", ((Button) view).getText().toString());
        startActivity(intent);
    }
}
