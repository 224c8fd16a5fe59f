/*
 * A WorkManager job that runs one media change check per run and then reports success.
 */
package com.elrerel.cleaner.core.message.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.media.MediaScanner

/**
 * 文件与媒体变更 Worker
 */
class MediaWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        // 检查文件和媒体变更
        MediaScanner.checkMediaChanges()
        // Success is reported whenever the check returns, so this run is never marked for retry.
        return Result.success()
    }
}
