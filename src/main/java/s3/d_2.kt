package s3

/**
 * One app event.
 */
class d_2
