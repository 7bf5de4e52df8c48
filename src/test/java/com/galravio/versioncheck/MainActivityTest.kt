package com.galravio.versioncheck

import android.os.Looper
import android.widget.TextView
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.ShadowAppUpdateManagerFactory

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    private lateinit var store: FakeAppUpdateManager

    private fun launch(setUp: FakeAppUpdateManager.() -> Unit = {}): MainActivity {
        store = FakeAppUpdateManager(app).apply(setUp)
        ShadowAppUpdateManagerFactory.store = store
        ShadowToast.reset()
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun launcherStartShowsVersionName() {
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("1.0", launch().findViewById<TextView>(R.id.tvId).text)
    }

    @Test
    fun flexibleUpdateStartsItsFlow() {
        launch { setUpdateAvailable(2, AppUpdateType.FLEXIBLE) }
        assertEquals("Updateee avilable", toast())
        assertTrue(store.isConfirmationDialogVisible)
    }

    @Test
    fun noUpdateOrImmediateOnlyIsNoUpdate() {
        launch()
        assertEquals("No Updateee", toast())
        launch { setUpdateAvailable(2, AppUpdateType.IMMEDIATE) }
        assertEquals("No Updateee", toast())
    }
}
