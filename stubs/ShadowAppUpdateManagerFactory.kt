// Play Store stand-in: the factory hands the app the app-update library's FakeAppUpdateManager,
// the one set here or else one with no update.
package stubs

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(AppUpdateManagerFactory::class)
class ShadowAppUpdateManagerFactory {
    companion object {
        var store: FakeAppUpdateManager? = null

        /**
         * Unlike the real factory, returns the fake in store rather than a Play Store-backed
         * manager.
         */
        @Implementation @JvmStatic
        fun create(context: Context) = store ?: FakeAppUpdateManager(context)
    }
}
