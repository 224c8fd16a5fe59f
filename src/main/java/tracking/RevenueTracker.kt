package tracking

import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency
import org.json.JSONArray
import org.json.JSONObject
import sdk.Networking
import sdk.SdkSettings

/**
 * Reports purchases as "fb_mobile_purchase" app events (value and currency) to the Graph API's
 * {appId}/activities. With no app id in the manifest there is nowhere to report, so nothing is sent.
 */
class RevenueTracker(val context: Context, val applicationId: String?, val accessToken: String?) {
    fun trackRevenue(amount: BigDecimal, currency: Currency, parameters: Bundle?, isImplicitlyLogged: Boolean) {
        val appId = applicationId ?: SdkSettings.getApplicationId() ?: return
        val event = JSONObject()
            .put("_eventName", "fb_mobile_purchase")
            .put("_valueToSum", amount.toDouble())
            .put("fb_currency", currency.currencyCode)
            .put("_implicitlyLogged", if (isImplicitlyLogged) "1" else "0")
        parameters?.keySet()?.forEach { key -> event.put(key, parameters.get(key).toString()) }
        val params = JSONObject()
            .put("event", "CUSTOM_APP_EVENTS")
            .put("custom_events", JSONArray().put(event).toString())
        Networking.DEFAULT_CLIENT.post(accessToken, "$appId/activities", params, null).send()
    }
}
