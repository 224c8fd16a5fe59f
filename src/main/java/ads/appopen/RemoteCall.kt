package ads.appopen

import android.os.RemoteException

/** A call on a remote (binder) object that may fail with RemoteException. */
fun interface RemoteCall {
    @Throws(RemoteException::class)
    fun execute(target: Any)
}
