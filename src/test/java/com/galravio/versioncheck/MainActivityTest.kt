/*
 * Runs the launcher activity under Robolectric with a FakeAppUpdateManager injected through the
 * factory shadow, then checks toasts, dialogs and the fake's state. launch installs the fake
 * before setup; download builds on it with a flexible update and walks the fake through acceptance
 * and download start; answerFinishedDownload adds completion and clicks one dialog button. The
 * main looper is idled after each step so queued callbacks and toasts run before the asserts.
 */
package com.galravio.versioncheck

import android.content.DialogInterface.*
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubs.ShadowAppUpdateManagerFactory

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The real launcher intent, so the first test also proves the manifest points at MainActivity.
     */
    private val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    private lateinit var store: FakeAppUpdateManager

    private fun launch(setUp: FakeAppUpdateManager.() -> Unit = {}) = Robolectric.buildActivity(MainActivity::class.java, intent).also {
        // The fake must be in place before setup, since the factory hands out whatever store
        // holds; resetting toasts keeps toast() from reading an earlier launch's message.
        ShadowAppUpdateManagerFactory.store = FakeAppUpdateManager(app).apply(setUp).also { store = it }
        ShadowToast.reset()
        it.setup()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun download(end: FakeAppUpdateManager.() -> Unit) = launch { setUpdateAvailable(2, FLEXIBLE) }.also {
        // Order follows the fake's update flow: accept, then start, then the given end state such
        // as completion, failure or cancel.
        store.run { userAcceptsUpdate(); downloadStarts(); end() }
        idle()
    }

    private fun answerFinishedDownload(button: Int): AlertDialog {
        download { downloadCompletes() }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Update the app ?", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(button).performClick()
        idle()
        return dialog
    }

    @Test
    fun launcherStartShowsVersionName() {
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("1.0", launch().get().findViewById<TextView>(R.id.tvId).text)
    }

    @Test
    fun flexibleUpdateStartsItsFlow() {
        launch { setUpdateAvailable(2, FLEXIBLE) }
        assertEquals("Updateee avilable", toast())
        assertTrue(store.isConfirmationDialogVisible)
    }

    @Test
    fun noUpdateOrImmediateOnlyIsNoUpdate() {
        launch()
        assertEquals("No Updateee", toast())
        // Second launch in the same test; an offer that allows only the immediate type must give
        // the same toast as no offer at all.
        launch { setUpdateAvailable(2, IMMEDIATE) }
        assertEquals("No Updateee", toast())
    }

    @Test
    fun failedOrCanceledDownloadSaysSo() {
        download { downloadFails() }
        assertEquals("FAILEDdddd", toast())
        download { userCancelsDownload() }
        assertEquals("CANCELEDddd", toast())
    }

    @Test
    fun proceedInstalls() {
        answerFinishedDownload(BUTTON_POSITIVE)
        assertEquals("Updateee", toast())
        assertTrue(store.isInstallSplashScreenVisible)
    }

    @Test
    fun cancelClosesWithoutInstalling() {
        assertFalse(answerFinishedDownload(BUTTON_NEGATIVE).isShowing)
        assertFalse(store.isInstallSplashScreenVisible)
    }

    @Test
    fun destroyedScreenAsksNothing() {
        // Destroys the activity mid-download, then completes it, so a late callback must not open
        // the dialog.
        download {}.destroy()
        store.downloadCompletes()
        assertNull(ShadowDialog.getLatestDialog())
    }
}
