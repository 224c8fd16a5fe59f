package app.helper

import android.content.Context
import com.elrerel.cleaner.ui.app.MyApp

/** Holds the app context for the message builders, and AppHelper's default flag value. */
object AppContainer {
    @JvmStatic
    fun getAppContext(): Context = MyApp.getAppContext()

    /** AppHelper.getDefaultValue reads the cache of this holder; nothing is ever cached. */
    fun getDefaultValue(): Holder = Holder

    object Holder {
        fun getCache(): Any? = null
    }
}
