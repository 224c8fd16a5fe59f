/*
 * A WorkManager job that runs one storage status check per run and then reports success.
 */
package com.elrerel.cleaner.core.message.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.message.StorageChecker

/**
 * 存储状态检查 Worker
 */
class StorageWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        // 检查存储状态
        StorageChecker.checkStorage()

        // Success is reported whenever the check returns, so WorkManager does not retry this run.
        return Result.success()
    }
}
