/*
 * Routes game taps from three list adapters to the static click handlers of their screens, and
 * shows a mode-picker dialog for a main-list game. showModeDialog first asks HomeFragment whether
 * the game is open. A closed game only gets feedback on the tapped view. An open one gets a
 * rounded card with a title block, four mode rows built by HomeFragment.createGameRow, and a
 * cancel button. Any exception while building the dialog falls back to opening the game directly
 * in jodi mode. A null context means an open game does nothing.
 */
package app.listeners

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.HomeFragment
import com.quasatix.appm.appm.activityclass.DisawarActivity
import com.quasatix.appm.appm.adapterclass.GaliDesawarListAdapter
import com.quasatix.appm.appm.adapterclass.SLListAdapter
import com.quasatix.appm.appm.adapterclass.TurnamentListAdapter
import com.quasatix.appm.appm.fragment.DashboardFragment
import com.quasatix.appm.appm.fragment.StarlineFragment
import com.quasatix.appm.appm.responseclass.DataDesawarList
import com.quasatix.appm.appm.responseclass.DataStarlineGameList
import com.quasatix.matka.responseclass.DataGameList

/**
 * Each onItemClick overload is picked by its item type, so one instance can be registered with all
 * three adapters.
 */
class GameModeClickHandler(@JvmField val context: Context?) :
    GaliDesawarListAdapter.OnItemClickListener,
    TurnamentListAdapter.OnItemClickListener,
    SLListAdapter.OnItemClickListener {

    /**
     * view may be null; only the shake animation needs it, and the open-game path never touches
     * it.
     */
    fun showModeDialog(game: DataGameList.Data, view: View?) {
        if (!HomeFragment.isGameOpenNow(game)) {
            // Closed game: shake the tapped view and give a short buzz
            view?.let {
                // Ten keyframes over 700 ms give nine segments of about 78 ms each, and the swing
                // shrinks from 25 through 15 to 6 pixels before settling at 0.
                ObjectAnimator.ofFloat(
                    it,
                    "translationX",
                    0f, 25f, -25f, 25f, -25f, 15f, -15f, 6f, -6f, 0f
                ).setDuration(700)
                    .start()
            }
            // vibrate(long) is only called below Android 12, so newer devices get the shake
            // without a buzz. Any exception from the call is swallowed so the tap itself never
            // fails.
            if (HomeFragment.vibrator != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                try {
                    HomeFragment.vibrator?.vibrate(
                        300L
                    )
                } catch (_: Exception) {
                }
            }
        } else {
            context?.let { ctx ->
                try {
                    val builder = AlertDialog.Builder(ctx)
                    builder.setCancelable(true)

                    // shell is the dialog's whole content view; every row and the cancel button
                    // are appended to it in display order.
                    val shell = LinearLayout(ctx).apply {
                        orientation = LinearLayout.VERTICAL
                        background = HomeFragment.createRoundedBox(
                            0xFFF3F5F9.toInt(),
                            0xFFE2E8F0.toInt(),
                            HomeFragment.dpToPx(ctx, 20)
                        )
                        setPadding(
                            HomeFragment.dpToPx(ctx, 16),
                            HomeFragment.dpToPx(ctx, 16),
                            HomeFragment.dpToPx(ctx, 16),
                            HomeFragment.dpToPx(ctx, 14)
                        )
                    }

                    val titleBox = LinearLayout(ctx).apply {
                        orientation = LinearLayout.VERTICAL
                        background = HomeFragment.createRoundedBox(
                            0xFFFFFFFF.toInt(),
                            0xFFFF5A0A.toInt(),
                            HomeFragment.dpToPx(ctx, 16)
                        )
                        setPadding(
                            HomeFragment.dpToPx(ctx, 14),
                            HomeFragment.dpToPx(ctx, 12),
                            HomeFragment.dpToPx(ctx, 14),
                            HomeFragment.dpToPx(ctx, 12)
                        )
                        // The 12dp bottom margin separates the title block from the first mode
                        // row.
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            bottomMargin = HomeFragment.dpToPx(ctx, 12)
                        }
                    }
                    run {
                        // trim drops every character at or below a space, control characters
                        // included. Example: "  Alpha " becomes "Alpha", while null or all-blank
                        // input falls back to the fixed label.
                        val gameName =
                            if (game.name != null && game.name.trim { it <= ' ' }.isNotEmpty()) game.name.trim { it <= ' ' } else "LUCKY STAR"
                        val title = TextView(ctx).apply {
                            text = gameName
                            setTextColor(0xFF1E293B.toInt())
                            textSize = 17f
                            typeface = Typeface.DEFAULT_BOLD
                        }
                        titleBox.addView(title)
                        val subtitle = TextView(ctx).apply {
                            text = "Choose playing mode below"
                            setTextColor(0xFFFF5A0A.toInt())
                            textSize = 12f
                            typeface = Typeface.DEFAULT_BOLD
                            layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                topMargin = HomeFragment.dpToPx(ctx, 2)
                            }
                        }
                        titleBox.addView(subtitle)
                    }
                    shell.addView(titleBox)
                    // The dialog is created before the rows so each row can be given it, for
                    // example to dismiss it. Rows added to shell after setView still appear
                    // because the same view instance is shown.
                    val dialog = builder.create()
                    dialog.setView(shell)
                    // The lowercase argument ('left', 'right', 'jodi', 'crossing') sits where
                    // openGameActivity in the fallback takes its mode, and 'jodi' there pairs with
                    // the 'Jodi Digit' title used by the jodi row.
                    shell.addView(
                        HomeFragment.createGameRow(
                            ctx,
                            dialog,
                            game,
                            "Andar",
                            "Single andar digit play",
                            "ANDAR",
                            "left",
                            0xFFFF5A0A.toInt(),
                            0xFFFFF1EB.toInt()
                        )
                    )
                    shell.addView(
                        HomeFragment.createGameRow(
                            ctx,
                            dialog,
                            game,
                            "Bahar",
                            "Single bahar digit play",
                            "BAHAR",
                            "right",
                            0xFFFF5A0A.toInt(),
                            0xFFFFF1EB.toInt()
                        )
                    )
                    shell.addView(
                        HomeFragment.createGameRow(
                            ctx, dialog, game, "Jodi Digit",
                            "Two-digit jodi number play",
                            "JODI", "jodi",
                            0xFF15803D.toInt(),
                            0xFFECFDF5.toInt()
                        )
                    )
                    shell.addView(
                        HomeFragment.createGameRow(
                            ctx, dialog, game, "Crossing",
                            "Crossing digit pairs play",
                            "CROSSING", "crossing",
                            0xFFE53935.toInt(),
                            0xFFFEF2F2.toInt()
                        )
                    )

                    // Cancel only dismisses the dialog; no mode is opened. Clickable and focusable
                    // let it take taps and keyboard focus even though it is a plain TextView.
                    val cancel = TextView(ctx).apply {
                        text = "CANCEL"
                        setTextColor(0xFF1E293B.toInt())
                        textSize = 13f
                        typeface = Typeface.DEFAULT_BOLD
                        gravity = Gravity.CENTER
                        isClickable = true
                        isFocusable = true
                        background = HomeFragment.createRoundedBox(
                            0xFFFFFFFF.toInt(),
                            0xFFCBD5E1.toInt(),
                            HomeFragment.dpToPx(ctx, 12)
                        )
                        setPadding(
                            HomeFragment.dpToPx(ctx, 12),
                            HomeFragment.dpToPx(ctx, 11),
                            HomeFragment.dpToPx(ctx, 12),
                            HomeFragment.dpToPx(ctx, 11)
                        )
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            topMargin = HomeFragment.dpToPx(ctx, 2)
                        }
                        setOnClickListener { dialog.dismiss() }
                    }
                    shell.addView(cancel)
                    dialog.show()
                    // Window changes follow show(). The transparent background lets the shell's
                    // rounded corners show instead of the default dialog frame, and the dim amount
                    // of 0.65 darkens the screen behind.
                    val window = dialog.window
                    if (window != null) {
                        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        window.setDimAmount(0.65f)
                        // Width is 90% of the screen, for example 1080 px wide gives 972 px, while
                        // height wraps the rows.
                        window.setLayout(
                            (ctx.resources.displayMetrics.widthPixels * 0.9).toInt(),
                            WindowManager.LayoutParams.WRAP_CONTENT
                        )
                    }
                } catch (e: Exception) {
                    // On any failure the error is logged and the game opens straight in jodi mode,
                    // so the tap still leads somewhere.
                    Log.e("MODE_DIALOG_ERR", e.message ?: "Dialog error")
                    HomeFragment.openGameActivity(ctx, game, "jodi", "Jodi Digit")
                }
            }
        }
    }

    /**
     * Each override passes the nullable context, item and tapped view to its screen's static
     * onGameClick, so all game logic stays with that screen.
     */
    override fun onItemClick(game: DataDesawarList.Data.GaliDesawarGame, view: View) {
        DisawarActivity.onGameClick(context, game, view)
    }

    /**
     * The fully qualified DataGameList here is a different type from the imported one used by
     * showModeDialog, despite the shared simple name.
     */
    override fun onItemClick(data: com.quasatix.appm.appm.responseclass.DataGameList.Data, view: View) {
        DashboardFragment.onGameClick(context, data, view)
    }

    override fun onItemClick(game: DataStarlineGameList.Data.StarlineGame, view: View) {
        StarlineFragment.onGameClick(context, game, view)
    }
}
