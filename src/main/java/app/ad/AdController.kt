/*
 * Keeps a queue of preloaded native ads for each place and hands them out for display. loadAd
 * takes the place's ids from the remote config, or from the built-in one if that fails, and tries
 * them in order. It appends the first ad that loads to the queue, which stays sorted by grade.
 * takeAd pops the best entry and asks for a refill, and showAd wraps takeAd and passes display
 * events on to the caller. Every entry point first checks the show and click counters against the
 * config's limits.
 */
package app.ad

import android.content.Context
import androidx.lifecycle.o
import app.helper.ConfigCodec
import app.util.CoroutineScopes
import app.task.AdShowCallback
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import parser.AdConfigParser
import prefs.AppPrefs
import prefs.EarnPrefs
import collector.PeriodicCollector
import ui.base.BaseActivity
import java.util.Vector

object AdController {

    /**
     * Each place gets its queue lazily from getAdQueue and keeps the same Vector instance
     * afterwards, so pruning and sorting change it in place.
     */
    private val adQueues = mutableMapOf<AdPlace, Vector<NativeAdItem>>()

    // Built-in ad configuration, used when the remote one cannot be read
    private const val defApiData = "ewogICAiY2xpY2siOjMwLAogICAic2hvdyI6MzAsCiAgICJzcGxhc2hfcGxhY2UiOnsKICAgICAgImlkcyI6WwogICAgICAgICB7CiAgICAgICAgICAgICJpZCI6ImNhLWFwcC1wdWItODIwMTY2NTA3ODI4Mzc0MC8zNTUyNDQ0NjE0IiwKICAgICAgICAgICAgInR5cGUiOiJhZG1vYj4+aW50YWQiLAogICAgICAgICAgICAiZ3JhZGUiOjIsCiAgICAgICAgICAgICJlVGltZSI6NTAKICAgICAgICAgfQogICAgICBdCiAgIH0sCiAgICJvcGVuX3BsYWNlIjp7CiAgICAgICJpZHMiOlsKICAgICAgICAgewogICAgICAgICAgICAiaWQiOiJjYS1hcHAtcHViLTgyMDE2NjUwNzgyODM3NDAvODYxMzE5OTYwOCIsCiAgICAgICAgICAgICJ0eXBlIjoiYWRtb2I+Pm9wZW5hZCIsCiAgICAgICAgICAgICJncmFkZSI6MiwKICAgICAgICAgICAgImVUaW1lIjoyMzUKICAgICAgICAgfQogICAgICBdCiAgIH0sCiAgICJva19wbGFjZSI6ewogICAgICAiaWRzIjpbCiAgICAgICAgIHsKICAgICAgICAgICAgImlkIjoiY2EtYXBwLXB1Yi04MjAxNjY1MDc4MjgzNzQwLzczMDAxMTc5MzUiLAogICAgICAgICAgICAidHlwZSI6ImFkbW9iPj5pbnRhZCIsCiAgICAgICAgICAgICJncmFkZSI6MiwKICAgICAgICAgICAgImVUaW1lIjo1MAogICAgICAgICB9CiAgICAgIF0KICAgfSwKICAgImd1aWRlX3BsYWNlIjp7CiAgICAgICJpZHMiOlsKICAgICAgICAgewogICAgICAgICAgICAiaWQiOiJjYS1hcHAtcHViLTgyMDE2NjUwNzgyODM3NDAvNTYyMjY3NTM4NiIsCiAgICAgICAgICAgICJ0eXBlIjoiYWRtb2I+PmludGFkIiwKICAgICAgICAgICAgImdyYWRlIjoyLAogICAgICAgICAgICAiZVRpbWUiOjUwCiAgICAgICAgIH0KICAgICAgXQogICB9LAogICAiY2xpY2tfcGxhY2UiOnsKICAgICAgImlkcyI6WwogICAgICAgICB7CiAgICAgICAgICAgICJpZCI6ImNhLWFwcC1wdWItODIwMTY2NTA3ODI4Mzc0MC81NDMxMTAzNjkwIiwKICAgICAgICAgICAgInR5cGUiOiJhZG1vYj4+aW50YWQiLAogICAgICAgICAgICAiZ3JhZGUiOjIsCiAgICAgICAgICAgICJlVGltZSI6NTAKICAgICAgICAgfQogICAgICBdCiAgIH0sCiAgICJiYWNrX3BsYWNlIjp7CiAgICAgICJpZHMiOlsKICAgICAgICAgewogICAgICAgICAgICAiaWQiOiJjYS1hcHAtcHViLTgyMDE2NjUwNzgyODM3NDAvNjEwNTkwNzAyMyIsCiAgICAgICAgICAgICJ0eXBlIjoiYWRtb2I+PmludGFkIiwKICAgICAgICAgICAgImdyYWRlIjoyLAogICAgICAgICAgICAiZVRpbWUiOjUwCiAgICAgICAgIH0KICAgICAgXQogICB9LAogICAib2tfbmF0X3BsYWNlIjp7CiAgICAgICJpZHMiOlsKICAgICAgICAgewogICAgICAgICAgICAiaWQiOiJjYS1hcHAtcHViLTgyMDE2NjUwNzgyODM3NDAvODU0MDQ5ODY3OSIsCiAgICAgICAgICAgICJ0eXBlIjoiYWRtb2I+Pm5hdGFkIiwKICAgICAgICAgICAgImdyYWRlIjoyLAogICAgICAgICAgICAiZVRpbWUiOjUwCiAgICAgICAgIH0KICAgICAgXQogICB9Cn0="

    /**
     * Read from the remote config on every access, so an updated config affects the next check or
     * load.
     */
    private val strApiData: String
        get() = PeriodicCollector.remoteConfig.getString("space_ad_config")

    fun getAdQueue(place: AdPlace) = adQueues.getOrPut(place) { Vector() }

    fun hasValidAd(place: AdPlace): Boolean {
        if (isEarnLimitReached()) return false

        // Drop ads that have outlived their configured lifetime
        val queue = getAdQueue(place)
        // An ad stays valid for its id's eTime minutes after loading. For example, 50 minutes is
        // 3,000,000 ms.
        val validAds = queue.filter {
            System.currentTimeMillis() - it.loadTime < it.spec.eTime * 60000L
        }
        // Clearing and refilling keeps the same Vector instance that getAdQueue hands out.
        queue.clear()
        queue.addAll(validAds)
        return getAdQueue(place).isNotEmpty()
    }

    fun isEarnLimitReached(): Boolean {
        // If the remote config fails to decode or parse, the built-in one is used. Missing keys
        // default to 50 shows and 30 clicks.
        val (show, click) = try {
            val json = JSONObject(ConfigCodec.decode(strApiData))
            json.optInt("show", 50) to json.optInt("click", 30)
        } catch (e: Exception) {
            val json = JSONObject(ConfigCodec.decode(defApiData))
            json.optInt("show", 50) to json.optInt("click", 30)
        }
        // The limit is hit once either stored counter reaches its threshold. For example, click 30
        // with earn_click at 30 returns true.
        return click <= EarnPrefs.getMmkv().getInt("earn_click", 0) ||
                show <= EarnPrefs.getMmkv().getInt("earn_shown", 0)
    }

    fun takeAd(place: AdPlace, context: Context): NativeAdItem? {
        if (!AppPrefs.isReferrerPass() && place.premiumOnly) return null

        if (isEarnLimitReached() || !hasValidAd(place)) {
            return null
        }

        // The queue is sorted by ascending grade, so the last entry is the highest-graded ad. The
        // hasValidAd check above guarantees the queue is not empty here.
        val result = getAdQueue(place).removeLast()
        // loadAd returns early while valid ads remain, so a new load starts only once the queue
        // holds no unexpired ad.
        loadAd(place, context)
        return result
    }

    fun loadAd(adPlace: AdPlace, context: Context): Job? {
        o.g("re_ad_all")
        if (!AppPrefs.isReferrerPass() && adPlace.premiumOnly) {
            return null
        }

        if (isEarnLimitReached()) {
            return null
        }

        if (hasValidAd(adPlace)) {
            return null
        }

        // Concurrent callers get the running job instead of starting a second load.
        if (adPlace.loadJob?.isActive == true) {
            return adPlace.loadJob
        }

        val job = CoroutineScopes.mainScope.launch {
            val ids = try {
                // If ids comes back null, ad stays null and nothing is queued.
                AdConfigParser.parseIds(ConfigCodec.decode(strApiData), adPlace.configKey)
            } catch (e: Exception) {
                AdConfigParser.parseIds(ConfigCodec.decode(defApiData), adPlace.configKey)
            }
            // Try the configured ids in order until one of them loads
            val ad = ids?.firstNotNullOfOrNull { item ->
                LoadController.loadAd(context, adPlace, item)
            }

            if (ad != null) {
                getAdQueue(adPlace).apply {
                    add(ad)
                    // This keeps ascending grade order for takeAd. For example, grades [1, 3] plus
                    // a new 2 become [1, 2, 3].
                    if (size > 1) sortWith(AdEntryComparator<NativeAdItem>())
                }
            }
        }

        // The job is stored on the place so the isActive check above can find it.
        adPlace.loadJob = job

        return job
    }

    fun loadAds(_ctx: Context, vararg places: AdPlace) {
        // Returned jobs are ignored, and each place goes through the same checks as a single
        // loadAd call.
        places.forEach { place ->
            loadAd(place, _ctx)
        }
    }

    /**
     * @param onReward 给奖励
     * @param onDismiss 广告结束，必有回调
     */
    fun showAd(
            host: BaseActivity,
            adPlace: AdPlace,
            onReward: (() -> Unit)? = null,
            onDismiss: (() -> Unit)?
    ): Boolean {
        o.g("any_scenes")
        // hasValidAd prunes expired ads first. takeAd can still return null, for example for a
        // premiumOnly place without the referrer pass.
        if (host.canShowAd() && hasValidAd(adPlace)) {
            val ad = takeAd(adPlace, host)
            if (ad != null) {
                o.g("any_scenes_show") {
                    putString("space", adPlace.configKey)
                }
                // The callback is set before show so display events reach it. A failed show also
                // ends in onDismiss, so the caller sees failure and dismissal the same way.
                ad.callback = object : AdShowCallback() {
                    override fun onAdDismissed() {
                        onDismiss?.invoke()
                    }

                    override fun onAdFailed() {
                        onDismiss?.invoke()
                    }

                    override fun onAdShown() {
                        onReward?.invoke()
                    }
                }
                ad.show(host)
                return true
            } else {
                onDismiss?.invoke()
            }
        } else {
            onDismiss?.invoke()
        }

        // false means no ad was handed to show, and onDismiss has already been called on both
        // paths that reach here.
        return false
    }
}
