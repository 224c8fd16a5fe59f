package futures

import ads.appopen.AdsLogger
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future

/** Logs the failure of a finished [Future] under [label]; unfinished ones are left alone. */
object FutureLogger {
    @JvmStatic
    fun attach(future: Future<*>, label: String) {
        if (!future.isDone) return
        try {
            future.get()
        } catch (e: ExecutionException) {
            AdsLogger.warn("$label failed", e.cause)
        } catch (e: Exception) {
            AdsLogger.warn("$label failed", e)
        }
    }
}
