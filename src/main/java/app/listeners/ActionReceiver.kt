/*
 * Handles the download-complete broadcast for the dashboard's self-update. When the completed
 * download id matches the one the activity recorded, it checks the install permission. It then
 * hands the update APK from the app's external downloads folder to the system installer. Only kind
 * 0 does anything; any other kind falls through the when, and the broadcast is ignored. For kind
 * 0, target is cast straight to DashboardActivity, so it must be one.
 */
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
                // A broadcast without the extra yields -1, and the check below also rejects -1 on
                // the activity side. Example: lastDownloadId 42 with extra 42 proceeds; a missing
                // extra or another download's id is ignored.
                val completedId = intent.getLongExtra("extra_download_id", -1L)
                val dashboardActivity = target as DashboardActivity
                val downloadId = dashboardActivity.lastDownloadId
                if (downloadId != -1L && downloadId == completedId) {
                    // From Android O the app needs the per-app unknown-sources grant to launch an
                    // install. Without it the user is sent to that settings screen, and this
                    // broadcast ends here without installing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !dashboardActivity.packageManager.canRequestPackageInstalls()) {
                        Toast.makeText(dashboardActivity, "Please allow app install permission to update", Toast.LENGTH_LONG).show()
                        val settingsIntent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                        settingsIntent.data = Uri.parse("package:" + dashboardActivity.packageName)
                        dashboardActivity.startActivity(settingsIntent)
                        return
                    }

                    val externalFilesDir = dashboardActivity.getExternalFilesDir(
                        Environment.DIRECTORY_DOWNLOADS
                    )

                    // getExternalFilesDir returns null when shared storage is unavailable; that
                    // case is reported as a missing file.
                    val apkFile = if (externalFilesDir != null)
                        File(externalFilesDir, "update.apk")
                    else
                        null
                    if (apkFile != null && apkFile.exists()) {
                        val installIntent = Intent("android.intent.action.VIEW")
                        // The installer gets a content URI rather than a file path, because
                        // exposing file URIs to other apps throws on API 24 and above.
                        val uri = FileProvider.getUriForFile(
                            dashboardActivity,
                            dashboardActivity.packageName + ".provider",
                            apkFile
                        )
                        installIntent.setDataAndType(uri, "application/vnd.android.package-archive")
                        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        try {
                            dashboardActivity.startActivity(installIntent)
                        } catch (unused: Exception) {
                            Toast.makeText(dashboardActivity, "Install failed. Please check permissions.", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(dashboardActivity, "Downloaded file not found!", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
