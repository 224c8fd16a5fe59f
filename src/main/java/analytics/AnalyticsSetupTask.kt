package analytics

/**
 * The collector's start-up work: the session event.
 */
suspend fun AnalyticsSetupTask() {
    sendSession()
}
