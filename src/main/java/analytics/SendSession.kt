/*
 * Sends or caches an event whose only added entry is cassock holding an empty JSON object.
 */
package analytics

import com.google.gson.JsonObject

suspend fun sendSession() {
    Analytics.sendOrCache {
        add("cassock", JsonObject())
    }
}
