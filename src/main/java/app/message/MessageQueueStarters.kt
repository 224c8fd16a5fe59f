package app.message

import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.util.DeviceUtils
import com.elrerel.cleaner.core.message.worker.FeatureWorker
import com.elrerel.cleaner.core.message.worker.MediaWorker
import com.elrerel.cleaner.core.message.worker.StorageWorker
import java.util.concurrent.TimeUnit

// The three message workers run as unique periodic work; KEEP leaves an already queued one as it
// is, so calling a starter on every app start does not reset its schedule.

/** DCIM changes are checked every 15 minutes, WorkManager's shortest period. */
fun MediaQueueStarter() {
    WorkManager.getInstance(DeviceUtils.getAppContext()).enqueueUniquePeriodicWork(
        "media", ExistingPeriodicWorkPolicy.KEEP,
        PeriodicWorkRequestBuilder<MediaWorker>(15, TimeUnit.MINUTES).build()
    )
}

/** Storage use is checked every hour. */
fun StorageQueueStarter() {
    WorkManager.getInstance(DeviceUtils.getAppContext()).enqueueUniquePeriodicWork(
        "storage", ExistingPeriodicWorkPolicy.KEEP,
        PeriodicWorkRequestBuilder<StorageWorker>(1, TimeUnit.HOURS).build()
    )
}

/**
 * Starts the feature messages: FeatureWorker every 30 minutes, matching FEATURE_MESSAGE's
 * 30-minute interval.
 */
fun FeatureQueueStarter() {
    WorkManager.getInstance(DeviceUtils.getAppContext()).enqueueUniquePeriodicWork(
        "feature", ExistingPeriodicWorkPolicy.KEEP,
        PeriodicWorkRequestBuilder<FeatureWorker>(30, TimeUnit.MINUTES).build()
    )
}
