/*
 * Retrofit callback that picks one of three reply handlers by typeId and updates the screens held
 * in owner and data. Type 2 handles a bid submission reply for DesawarBPActivity. Type 3 handles
 * either a how-to-play reply for GameValuesActivity or a bet submission reply for PlayingActivity.
 * Any other type handles a WelcomeActivity reply that either opens registration or saves a token
 * and starts a second request. Every branch casts owner or data to a fixed activity, so the caller
 * must pair each typeId with matching objects, or the cast throws when the reply arrives.
 */
package app.handlers

import app.listeners.WelcomeAppDetailsCallback

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import util.AppPreferences
import com.quasatix.matka.R
import com.google.gson.JsonObject
import com.quasatix.matka.activityclass.DesawarBPActivity
import com.quasatix.matka.activityclass.GameValuesActivity
import com.quasatix.matka.activityclass.PlayingActivity
import com.quasatix.matka.activityclass.RegistrationActivity
import com.quasatix.matka.activityclass.SignInActivity
import com.quasatix.matka.activityclass.WelcomeActivity
import com.quasatix.matka.responseclass.DataMain
import com.quasatix.matka.responseclass.DataPlayTraining

import api.ApiClient

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One object serving several unrelated roles; [typeId] selects which one.
 */
@Suppress("UNCHECKED_CAST")
class MultiHolder : Callback<Any?> {
    /**
     * Fixed at construction; 2 and 3 pick their own branches in both callbacks, and every other
     * value falls through to the WelcomeActivity branch.
     */
    @JvmField
    val typeId: Int
    /**
     * Second screen reference: a DesawarBPActivity for type 2, a PlayingActivity for type 3 (read
     * only on a 505 reply), and a WelcomeActivity for the default branch, which uses it for toasts
     * and preferences.
     */
    @JvmField
    var data: Any? = null
    /**
     * Screen whose views the reply updates: a DesawarBPActivity for type 2, a GameValuesActivity
     * or PlayingActivity for type 3, and a WelcomeActivity for the default branch, which starts
     * the next screen from it.
     */
    @JvmField
    var owner: Any? = null

    // The flag is not used.
    constructor(owner: Any?, data: Any?, typeId: Int, flag: Boolean) {
        this.typeId = typeId
        this.owner = owner
        this.data = data
    }

    /**
     * Runs on network or conversion failure; each branch hides its progress bar where there is one
     * and shows an error toast, except the GameValuesActivity case, which only hides the bar.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (typeId) {
            2 -> {
                val activity = owner as DesawarBPActivity
                val progressBar: View? = activity.progressBar
                if (progressBar != null) {
                    progressBar.visibility = View.GONE
                }

                val host: Activity = data as DesawarBPActivity
                // The toast uses the application context, but it is still skipped once the screen
                // is finishing or destroyed.
                if (!host.isFinishing && !host.isDestroyed) {
                    Toast.makeText(activity.applicationContext, activity.getString(R.string.error_parsing_json), Toast.LENGTH_LONG).show()
                }
                return
            }
            3 -> {
                // The how-to-learn reply of GameValuesActivity shares this type.
                if (owner is GameValuesActivity) {
                    (owner as GameValuesActivity).progressBar?.visibility = View.GONE
                    // Returning here keeps a GameValuesActivity owner from reaching the
                    // PlayingActivity cast below.
                    return
                }
                val activity = owner as PlayingActivity
                Toast.makeText(activity.applicationContext, activity.getString(R.string.error_parsing_json), Toast.LENGTH_LONG).show()
                val progressBar: View? = activity.progressBar
                if (progressBar != null) {
                    progressBar.visibility = View.GONE
                }
                return
            }
            else -> {
                // A null failure message is concatenated as the text "null".
                val message = "Connection Error: " + t.message
                // The failure's message is appended to the text.
                Toast.makeText(data as WelcomeActivity, message, Toast.LENGTH_SHORT).show()
                return
            }
        }
    }

    /**
     * Runs for every HTTP reply, including error statuses, so each branch checks isSuccessful or
     * the body before using it.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (typeId) {
            2 -> {
                val bpActivity = owner as DesawarBPActivity
                val progressBar: View? = bpActivity.progressBar
                if (progressBar != null) {
                    progressBar.visibility = View.GONE
                }

                val host: Activity = data as DesawarBPActivity
                // Once the screen is finishing, nothing below runs, not even the error toast.
                if (!host.isFinishing && !host.isDestroyed) {
                    if (response.isSuccessful) {
                        val body = response.body()
                        if (body != null) {
                            val main = body as DataMain
                            // A missing code or status counts as empty, so it matches neither
                            // "505" nor "success" and falls through to the message toast.
                            val code = if (main.code != null) main.code else ""
                            val status = if (main.status != null) main.status else ""
                            // Code 505 clears the stored preferences and sends the user to
                            // SignInActivity, returning before the message toast at the end of
                            // this branch.
                            if ("505".equals(code, ignoreCase = true)) {
                                AppPreferences.clear(host)
                                Toast.makeText(host, main.message, Toast.LENGTH_SHORT).show()
                                bpActivity.startActivity(Intent(host, SignInActivity::class.java))
                                bpActivity.finish()
                                return
                            }

                            if ("success".equals(status, ignoreCase = true)) {
                                // The submitted total is taken off the local balance and clamped
                                // at zero: a balance of 500 with a bid of 200 leaves 300, and with
                                // a bid of 700 leaves 0. The result is saved as text and shown.
                                val balance = Math.max(0, bpActivity.balance - bpActivity.totalBid)
                                bpActivity.balance = balance
                                bpActivity.totalBid = 0
                                AppPreferences.savePoints(host, balance.toString())
                                bpActivity.showBalance(balance)
                                // Clearing the bid list and the adapter's entered points, then
                                // refreshing, leaves the bid screen empty for the next entry.
                                bpActivity.bidList.clear()
                                bpActivity.updateTotal()

                                val adapter = bpActivity.bidAdapter
                                if (adapter != null) {
                                    adapter.enteredPoints.clear()
                                    adapter.notifyDataSetChanged()
                                    adapter.updateTotals()
                                }

                                val digitText: TextView? = bpActivity.digitText
                                if (digitText != null) {
                                    digitText.setText("")
                                }

                                val pointsText: TextView? = bpActivity.pointsText
                                if (pointsText != null) {
                                    pointsText.setText("")
                                }

                                val totalBidText: TextView? = bpActivity.totalBidText
                                if (totalBidText != null) {
                                    totalBidText.setText("Total Bid : 0 Pts")
                                }

                                // The dialog is kept in bpActivity.alertDialog and sized to 80% of
                                // the screen width, for example 864 px on a 1080 px display.
                                val builder = AlertDialog.Builder(host)
                                builder.setView(LayoutInflater.from(host).inflate(R.layout.alertdialogprogress, null))
                                val dialog = builder.create()
                                bpActivity.alertDialog = dialog
                                dialog.show()
                                if (bpActivity.alertDialog.window != null) {
                                    bpActivity.alertDialog.window?.setBackgroundDrawableResource(R.drawable.square)
                                    bpActivity.alertDialog.window
                                        ?.setLayout((bpActivity.resources.displayMetrics.widthPixels * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                                }
                            }

                            // Reached for a success and for any other status except 505, so the
                            // server's message is always shown here.
                            Toast.makeText(host, main.message, Toast.LENGTH_SHORT).show()
                            return
                        }
                    }

                    // Shown when the reply is unsuccessful or its body is null.
                    Toast.makeText(host, bpActivity.getString(R.string.some_occurred), Toast.LENGTH_SHORT).show()
                }
                return
            }
            3 -> {
                // The GameValuesActivity reply is read as a raw JsonObject without checking
                // isSuccessful; a null body only hides the progress bar.
                if (owner is GameValuesActivity) {
                    val values = owner as GameValuesActivity
                    values.progressBar?.visibility = View.GONE
                    val body = response.body() as JsonObject?
                    if (body != null && body.has("code") && "505".equals(body.get("code").asString, ignoreCase = true)) {
                        // As with the other 505 paths, this clears preferences and opens
                        // SignInActivity, but no toast is shown.
                        AppPreferences.clear(values)
                        values.startActivity(Intent(values, SignInActivity::class.java))
                        values.finish()
                        return
                    }
                    // The text view changes only when the reply carries data.how_to_play;
                    // otherwise it keeps its current text.
                    val learn = body?.getAsJsonObject("data")?.get("how_to_play")
                    if (learn != null) values.findViewById<TextView>(R.id.how_to_play_text)?.text = learn.asString
                    return
                }
                val successful = response.isSuccessful
                val playingActivity = owner as PlayingActivity
                if (successful && response.body() != null) {
                    val main = response.body() as DataMain
                    if (main.code.equals("505", ignoreCase = true)) {
                        // On this path data, not owner, is the context whose preferences are
                        // cleared.
                        val host = data as PlayingActivity
                        AppPreferences.clear(host)
                        Toast.makeText(host, main.message, Toast.LENGTH_SHORT).show()
                        playingActivity.startActivity(Intent(host, SignInActivity::class.java))
                        playingActivity.finish()
                        return
                    }

                    // Unlike type 2, this status match is case-sensitive.
                    if (main.status == "success") {
                        val item: MenuItem? = playingActivity.pointsMenuItem
                        if (item != null) {
                            // The title shows the balance less the submitted total, clamped at zero as above.
                            item.title = Math.max(0, playingActivity.balance - playingActivity.totalPoints).toString()
                            // The stored points are the same string as the menu title just set.
                            AppPreferences.savePoints(playingActivity, item.title.toString())
                        }

                        // Pending bets and the adapter's per-key points are cleared before the
                        // adapter is notified, so the list redraws empty.
                        playingActivity.pendingBets.clear()
                        val bidAdapter = playingActivity.adapter
                        if (bidAdapter != null) {
                            bidAdapter.pointsByKey.clear()
                        }
                        val adapter = playingActivity.adapter
                        if (adapter != null) {
                            adapter.notifyDataSetChanged()
                        }

                        val digitText: TextView? = playingActivity.motorDigitsInput
                        if (digitText != null) {
                            digitText.setText("")
                        }

                        val pointsText: TextView? = playingActivity.motorPointsInput
                        if (pointsText != null) {
                            pointsText.setText("")
                        }

                        val pannaText: TextView? = playingActivity.sumInput
                        if (pannaText != null) {
                            pannaText.setText("")
                        }

                        val openText: TextView? = playingActivity.openInput
                        if (openText != null) {
                            openText.setText("")
                        }

                        val closeText: TextView? = playingActivity.closeInput
                        if (closeText != null) {
                            closeText.setText("")
                        }

                        // The running total is reset together with its label, so the next
                        // submission starts from zero.
                        playingActivity.totalPoints = 0
                        val totalText: TextView? = playingActivity.pointsView
                        if (totalText != null) {
                            totalText.setText("0 PTS")
                        }

                        val builder = AlertDialog.Builder(playingActivity)
                        builder.setView(LayoutInflater.from(playingActivity).inflate(R.layout.alertdialogprogress, null))
                        val dialog = builder.create()
                        playingActivity.alertDialog = dialog
                        // Unlike the type 2 dialog, this one cannot be cancelled and has a fixed
                        // width of 700 px.
                        dialog.setCancelable(false)
                        playingActivity.alertDialog.show()
                        playingActivity.alertDialog.window?.setBackgroundDrawableResource(R.drawable.square)
                        playingActivity.alertDialog.window?.setLayout(700, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }

                    Toast.makeText(playingActivity, main.message, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(playingActivity, playingActivity.getString(R.string.some_occurred), Toast.LENGTH_SHORT).show()
                }

                // The progress bar is hidden after every outcome except 505, which returns early
                // and finishes the activity.
                val progressBar: View? = playingActivity.progressBar
                if (progressBar != null) {
                    progressBar.visibility = View.GONE
                }
                return
            }
            else -> {
                // Default branch: the reply is a DataPlayTraining whose code decides between
                // registration and saving a token.
                val successful = response.isSuccessful
                val welcome = data as WelcomeActivity
                if (successful) {
                    val body = response.body()
                    if (body != null) {
                        val training = body as DataPlayTraining
                        println(training.code)
                        // Code "100" turns developerMode off and replaces the welcome screen with
                        // RegistrationActivity.
                        val opensRegistration = training.code == "100"
                        val target = owner as WelcomeActivity
                        if (opensRegistration) {
                            AppPreferences.putBoolean(welcome, "developerMode", false)
                            target.startActivity(Intent(target, RegistrationActivity::class.java))
                            target.finish()
                            return
                        }

                        // Any other code stores training.data as the token, turns developerMode on
                        // and chains an app-info request. Its callback gets the welcome screen for
                        // both arguments, and no screen is started here.
                        AppPreferences.saveToken(welcome, training.data)
                        AppPreferences.putBoolean(welcome, "developerMode", true)
                        ApiClient.getApi().getAppInfo("").enqueue(WelcomeAppDetailsCallback(target, target) as Callback<com.quasatix.matka.responseclass.DataApp>)
                        return
                    }
                }

                // Reached when the reply is unsuccessful or has no body.
                Toast.makeText(welcome, "Server Error", Toast.LENGTH_SHORT).show()
                return
            }
        }
    }
}
