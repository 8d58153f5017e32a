package app.listeners

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.Toast
import androidx.core.content.FileProvider
import com.quasatix.matka.activityclass.DashboardActivity
import java.io.File

// Shared receiver; kind selects how the broadcast is handed to target.
class ActionReceiver(val target: Any, val kind: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        when (kind) {
            0 -> {
                if (intent == null) {
                    return
                }
                val longExtra = intent.getLongExtra("extra_download_id", -1L)
                val dashboardActivity = target as DashboardActivity
                val downloadId = dashboardActivity.lastDownloadId
                if (downloadId != -1L && downloadId == longExtra) {
                    if (Build.VERSION.SDK_INT >= 26 && !dashboardActivity.packageManager.canRequestPackageInstalls()) {
                        Toast.makeText(dashboardActivity, "Please allow app install permission to update", 1).show()
                        val intent2 = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                        intent2.data = Uri.parse("package:" + dashboardActivity.packageName)
                        dashboardActivity.startActivity(intent2)
                        return
                    }

                    val externalFilesDir = dashboardActivity.getExternalFilesDir(
                        Environment.DIRECTORY_DOWNLOADS
                    )

                    val file2 = if (externalFilesDir != null)
                        File(externalFilesDir, "update.apk")
                    else
                        null
                    if (file2 != null && file2.exists()) {
                        val intent3 = Intent("android.intent.action.VIEW")
                        val uri = FileProvider.getUriForFile(
                            dashboardActivity,
                            dashboardActivity.packageName + ".provider",
                            file2
                        )
                        intent3.setDataAndType(uri, "application/vnd.android.package-archive")
                        intent3.addFlags(1)
                        intent3.addFlags(268435456)
                        try {
                            dashboardActivity.startActivity(intent3)
                        } catch (unused: Exception) {
                            Toast.makeText(dashboardActivity, "Install failed. Please check permissions.", 1).show()
                        }
                    } else {
                        Toast.makeText(dashboardActivity, "Downloaded file not found!", 0).show()
                    }
                }
            }
        }
    }
}
