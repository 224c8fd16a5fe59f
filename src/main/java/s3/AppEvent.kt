package s3

/**
 * One app event.
 */
class AppEvent
