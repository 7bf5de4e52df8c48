/*
 * Shows the installed version name in a text view and offers a flexible in-app update through Play
 * Core. onCreate creates the update manager, registers this activity as its install-state
 * listener, then asks for update info and starts the flexible flow only if one is allowed.
 * Download progress arrives in onStateUpdate, and a finished download opens a dialog whose Proceed
 * button calls completeUpdate. onDestroy unregisters the listener.
 */
package com.galravio.versioncheck

import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class MainActivity : AppCompatActivity(), InstallStateUpdatedListener {


    companion object {
        /**
         * Request code passed to startUpdateFlowForResult to tag the update flow's result.
         */
        const val UPDATE_REQ = 101

    }

    private lateinit var appUpdateManager: AppUpdateManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        showVersionName()
        appUpdateManager = AppUpdateManagerFactory.create(this)
        // Registered before the update request, so the flexible download's status changes reach
        // onStateUpdate.
        appUpdateManager.registerListener(this)

        appUpdateManager.appUpdateInfo.addOnSuccessListener {
            // The flow starts only when an update exists and the flexible type is allowed; any
            // other case just shows a toast.
            if (it.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE  && it.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                Toast.makeText(this, "Updateee avilable", Toast.LENGTH_LONG).show()
                appUpdateManager.startUpdateFlowForResult(it, AppUpdateType.FLEXIBLE, this, UPDATE_REQ)

            }else
            {
                Toast.makeText(this, "No Updateee", Toast.LENGTH_LONG).show()
            }

        }




    }

    override fun onDestroy() {
        // Unregistered before super so the manager stops calling back into a destroyed activity.
        appUpdateManager.unregisterListener(this)
        super.onDestroy()
    }

    private fun showVersionName() {
        try {
            // Flags 0 asks only for basic package info; a null versionName leaves the text view
            // empty.
            val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
            val version: String? = pInfo.versionName
            val textView: TextView = findViewById(R.id.tvId)
            textView.text = version
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun onStateUpdate(installState: InstallState) {
        // Other statuses, such as downloading or installed, fall through with no action.
        when (installState.installStatus()) {

            InstallStatus.FAILED -> {
                Toast.makeText(this, "FAILEDdddd", Toast.LENGTH_LONG).show()

            }


            InstallStatus.CANCELED -> {
                Toast.makeText(this, "CANCELEDddd", Toast.LENGTH_LONG).show()

            }
            InstallStatus.DOWNLOADED -> {
                showAlert()
            }
        }
    }

    private fun updateApp() {
        Toast.makeText(this, "Updateee", Toast.LENGTH_LONG).show()
        // Installs the downloaded update, which restarts the app.
        appUpdateManager.completeUpdate()
    }


    private fun showAlert() {
        //set alert for executing the task
        val alert: AlertDialog.Builder = AlertDialog.Builder(this)
        // Not cancelable, so a back press cannot dismiss it; Cancel leaves the downloaded update
        // uninstalled.
        alert.setMessage("Update the app ?").setCancelable(false)
            .setPositiveButton("Proceed", DialogInterface.OnClickListener { dialog, which -> updateApp() })
            .setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })

        val alertDialog : AlertDialog  = alert.create()
        alertDialog.setTitle("AlertDialogExample")
        alertDialog.show()
    }




}
