/*
 * A WorkManager job that shows the message feature notification once per run and then reports
 * success.
 */
package com.elrerel.cleaner.core.message.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.dialog.MessageFeatureNotifier

/**
 * 功能通知 Worker
 */
class FeatureWorker(
    context: Context,
    params: WorkerParameters
) : Worker(context, params) {

    override fun doWork(): Result {
        // 显示功能通知
        MessageFeatureNotifier.showMessageFeatureNotification()
        // Success is reported whenever the notifier call returns, so WorkManager does not retry
        // this run.
        return Result.success()
    }
}
