package startup

/**
 * Launched on IO at the very start of MyApp.onCreate, before MMKV is initialised. Its work is not
 * in the source and nothing implies any, so it does nothing.
 */
suspend fun StartupTask() {
}
