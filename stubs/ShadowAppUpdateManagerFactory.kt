// Stand-in for the Play Store, which is not on these machines: under Robolectric,
// AppUpdateManagerFactory.create hands the app the app-update library's FakeAppUpdateManager,
// whose state stands for what the store offers.
package stubs

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(AppUpdateManagerFactory::class)
class ShadowAppUpdateManagerFactory {
    companion object {
        /** The store the app is given; a store with no update when none is set. */
        var store: FakeAppUpdateManager? = null

        @Implementation
        @JvmStatic
        fun create(context: Context): FakeAppUpdateManager = store ?: FakeAppUpdateManager(context)
    }
}
