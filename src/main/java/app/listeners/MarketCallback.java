/*
 * One Retrofit callback serves three market screens. kind decides both how the body is cast and
 * which activity method receives the result. Every path first hides that screen's progress bar
 * through progressBar(). It then checks, in this order, for a finishing host, an HTTP failure, a
 * "505" code and a non-success status. Only a reply that passes all four reaches the final switch.
 * The host must be the activity class that matches kind, or the casts throw ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import util.AppPreferences;
import com.quasatix.matka.R;
import com.quasatix.matka.activityclass.SLBPActivity;
import com.quasatix.matka.activityclass.SLTurnamentActivity;
import com.quasatix.matka.activityclass.SignInActivity;
import com.quasatix.matka.activityclass.TurnamentActivity;
import com.quasatix.matka.responseclass.DataGameList;
import com.quasatix.matka.responseclass.DataMain;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Replies of the market screens; kind selects the screen. 0: TurnamentActivity's market list,
 * 1: SLTurnamentActivity's starline list (both DataGameList), 2: SLBPActivity's placed bids
 * (DataMain). Code "505" sends the user back to sign-in, as everywhere.
 */
public final class MarketCallback implements Callback {
    public final int kind;
    public final AppCompatActivity host;

    public MarketCallback(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Returns the host's progress bar field for the given kind. Any kind other than 0 or 1 is
     * treated as SLBPActivity.
     */
    public View progressBar() {
        switch (kind) {
            case 0:
                return ((TurnamentActivity) host).progressBar;
            case 1:
                return ((SLTurnamentActivity) host).progressBar;
            default:
                return ((SLBPActivity) host).progressBar;
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        progressBar().setVisibility(View.GONE);
        Toast.makeText(host, host.getString(R.string.servermsg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call call, Response response) {
        progressBar().setVisibility(View.GONE);
        // The progress bar is already hidden, so a finishing screen still loses its spinner but
        // gets no toast or navigation.
        if (host.isFinishing()) return;
        Object body = response.body();
        // isSuccessful() holds only for HTTP codes 200 to 299.
        if (!response.isSuccessful() || body == null) {
            Toast.makeText(host, host.getString(R.string.slow), Toast.LENGTH_SHORT).show();
            return;
        }
        // Kind 2 reads a DataMain and the other kinds a DataGameList. code, status and message are
        // taken from the same cast body.
        String code = kind == 2 ? ((DataMain) body).getCode() : ((DataGameList) body).getCode();
        String status = kind == 2 ? ((DataMain) body).getStatus() : ((DataGameList) body).getStatus();
        String message = kind == 2 ? ((DataMain) body).getMessage() : ((DataGameList) body).getMessage();
        // The literal is the receiver here, so a null code compares as false and never throws.
        if ("505".equalsIgnoreCase(code)) {
            AppPreferences.clear(host);
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
            host.startActivity(new Intent(host, SignInActivity.class));
            host.finish();
            return;
        }
        // A null status also compares as false here, so it shows the message toast instead of
        // throwing.
        if (!host.getString(R.string.success).equalsIgnoreCase(status)) {
            Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
            return;
        }
        switch (kind) {
            case 0:
                ((TurnamentActivity) host).showMarkets(((DataGameList) body).getData());
                return;
            case 1:
                ((SLTurnamentActivity) host).showMarkets(((DataGameList) body).getData());
                return;
            default:
                ((SLBPActivity) host).onBidsPlaced();
                // For placed bids, the server's message is shown after onBidsPlaced has run.
                Toast.makeText(host, message, Toast.LENGTH_SHORT).show();
        }
    }
}
