/*
 * Polls for the device's public IP until one is saved in AppPrefs. Each attempt makes a new client
 * tagged "SpaceIp" and sends a GET. It parses "ip" and the country code "cc" from the JSON reply
 * and stores them under "user_ip" and "user_ip_country", then calls o.g.
 */
package net.jalvovia

import androidx.lifecycle.o

import kotlinx.coroutines.delay

import org.json.JSONObject

import prefs.AppPrefs

// Looks up the device's public IP and stores it, retrying every 8 seconds until one is stored
suspend fun ipLookupCoroutine() {
    while (true) {
        if (!AppPrefs.getUserIp().isNullOrEmpty()) {
            return
        }

        val response = try {
            with(HttpClient) { newClient("SpaceIp").get("https://api.myip.com/") }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (response != null && response.code == 200) {
            // string() reads the body and closes it. A non-200 response is closed in the else
            // branch instead.
            response.body?.string()?.let {
                val ip = try {
                    JSONObject(it).optString("ip")
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                if (!ip.isNullOrEmpty()) {
                    // Checked again so a value stored while the request was running is not
                    // overwritten.
                    if (AppPrefs.getUserIp().isNullOrEmpty()) {
                        AppPrefs.mmkv.encode("user_ip_country", JSONObject(it).optString("cc"))
                        AppPrefs.mmkv.encode("user_ip", ip)
                        o.g("strt_fs")
                    }
                }
            }
        } else {
            response?.close()
        }

        // Waits only while no IP is stored, so the loop check above ends the function right after
        // a successful store.
        if (AppPrefs.getUserIp().isNullOrEmpty()) delay(8_000L)
    }
}
