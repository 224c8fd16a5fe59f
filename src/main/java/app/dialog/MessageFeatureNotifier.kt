/*
 * Rotates through four feature notifications, each opening LoadingUi with its own extras, and also
 * carries unrelated static helpers: a coroutine delay, a Custom Tabs browser lookup, redirect URI
 * selection, set and range builders, debug logging enablement, guarded remote calls and a FIPS
 * check. As an instance it is a symbol encoder that packs characters 32..94 four at a time into
 * three codewords on an EncodingState, then ends with an unlatch character and returns the state
 * to encoding 0. It also supplies a config value as an Int and dispatches events to listeners. The
 * shared state is messageIndex, plus two instances and a two-slot pool created at class load.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dialog

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Looper
import android.os.RemoteException
import android.provider.Settings
import android.util.Log
import ads.MessageInfo
import ads.MessageManager
import ads.NotificationType
import ads.appopen.AdsLogger
import ads.appopen.ArrayPool
import ads.appopen.DebugFlags
import ads.appopen.DebugLogState
import ads.appopen.EncodingHelper
import ads.appopen.FipsUtil
import ads.appopen.ListenerInvoker
import ads.appopen.RemoteCall
import app.helper.AppContainer
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.LoadingUi
import config.ConfigFlags
import debug.DebugSettingsUpdater
import encoder.EncodingState
import encoder.SymbolEncoder
import events.EventSource
import flags.ValueSupplier
import futures.FutureLogger
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.suspendCancellableCoroutine
import safety.CrashGuard
import sdk.SdkSettings
import kotlin.ranges.IntProgression
import kotlin.ranges.IntRange

class MessageFeatureNotifier : ValueSupplier, SymbolEncoder, ListenerInvoker {
    companion object {
        /**
         * Chooses the next notification: 0 is booster, 1 clean, 2 cpu and any other value battery.
         * It only advances after a successful show, so a failed attempt retries the same feature
         * next time.
         */
        @JvmField
        var messageIndex = 0

        /**
         * The Custom Tabs packages that getChromePackage accepts.
         */
        @JvmField
        val CHROME_PACKAGES = arrayOf("com.android.chrome", "com.chrome.beta", "com.chrome.dev")

        @JvmField
        val instance: MessageFeatureNotifier = MessageFeatureNotifier()

        @JvmField
        val secondaryInstance: MessageFeatureNotifier = MessageFeatureNotifier()

        @JvmField
        val pool: ArrayPool = ArrayPool(2)

        /**
         * The vararg arguments are ignored. The notification depends only on messageIndex and the
         * app's string resources.
         */
        @JvmStatic
        fun showMessageFeatureNotification(vararg args: Any?) {
            val messageManager =  MessageManager.instance;

            val messageInfo = when (messageIndex) {
                0 -> {
                    // The highlighted name is loaded first and then substituted into the content
                    // string, so both come from the same resource set.
                    val featureName = AppContainer.getAppContext().getString(R.string.message_feature_booster_red_content);
                    val featureContent =  AppContainer.getAppContext().getString(R.string.message_feature_booster_content, featureName)
                    val intentForFeature = Intent(
                        AppContainer.getAppContext(),
                        LoadingUi::class.java
                    ).also {
                        // The from, to and analytics_params extras tell LoadingUi where the tap
                        // came from and which screen to open. The other branches differ only in
                        // these values and their resources.
                        it.putExtra("from", "message_feature_booster");
                        it.putExtra("to", "toBooster");
                        it.putExtra("analytics_params", "2");
                    };
                    val featureInfo = MessageInfo(
                        R.layout.notification_middle,
                        R.mipmap.ic_message_feature_booster,
                        R.string.message_feature_booster_title,
                        featureContent,
                        featureName,
                        R.string.message_feature_booster_action,
                        515,
                        "2",
                        intentForFeature
                    )

                    featureInfo
                }
                1 -> {
                    val featureName = AppContainer.getAppContext().getString(R.string.message_feature_clean_red_content);
                    val featureContent =  AppContainer.getAppContext().getString(R.string.message_feature_clean_content, featureName)
                    val intentForFeature = Intent(
                        AppContainer.getAppContext(),
                        LoadingUi::class.java
                    ).also {
                        it.putExtra("from", "message_feature_clean");
                        it.putExtra("to", "toClean");
                        it.putExtra("analytics_params", "1");
                    };
                    val featureInfo = MessageInfo(
                        R.layout.notification_middle,
                        R.mipmap.ic_message_feature_clean,
                        R.string.message_feature_clean_title,
                        featureContent,
                        featureName,
                        R.string.message_feature_clean_action,
                        516,
                        "1",
                        intentForFeature
                    )
                    featureInfo
                }
                2 -> {
                    val featureName = AppContainer.getAppContext().getString(R.string.message_feature_cpu_red_content);
                    val featureContent =  AppContainer.getAppContext().getString(R.string.message_feature_cpu_content, featureName)
                    val intentForFeature = Intent(
                        AppContainer.getAppContext(),
                        LoadingUi::class.java
                    ).also {
                        it.putExtra("from", "message_feature_cpu");
                        it.putExtra("to", "toCpu");
                        it.putExtra("analytics_params", "4");
                    };
                    val featureInfo = MessageInfo(
                        R.layout.notification_middle,
                        R.mipmap.ic_message_feature_cpu,
                        R.string.message_feature_cpu_title,
                        featureContent,
                        featureName,
                        R.string.message_feature_cpu_action,
                        517,
                        "4",
                        intentForFeature
                    )
                    featureInfo
                }
                else -> {
                    val featureContent =  AppContainer.getAppContext().getString(R.string.message_feature_battery_content)
                    val intentForFeature = Intent(
                        AppContainer.getAppContext(),
                        LoadingUi::class.java
                    ).also {
                        it.putExtra("from", "message_feature_battery");
                        it.putExtra("to", "toBattery");
                        it.putExtra("analytics_params", "3");
                    };
                    // Battery has no highlighted name, so its content is not formatted and null is
                    // passed where the other branches pass featureName.
                    val featureInfo = MessageInfo(
                        R.layout.notification_middle,
                        R.mipmap.ic_message_feature_battery,
                        R.string.message_feature_battery_title,
                        featureContent,
                        null,
                        R.string.message_feature_battery_action,
                        518,
                        "3",
                        intentForFeature
                    )
                    featureInfo
                }
            }

            // The boolean result from MessageManager alone decides whether the rotation moves on.
            val isShowSuccess = messageManager.showMessage(NotificationType.FEATURE_MESSAGE, messageInfo, false);
            if (isShowSuccess) {
                // Wraps from 3 back to 0, so the four features repeat in order: 0, 1, 2, 3, 0.
                messageIndex = (messageIndex + 1) % 4;
            }
        }

        /**
         * Suspends for timeMillis; zero or negative values return at once without suspending.
         */
        @JvmStatic
        @OptIn(InternalCoroutinesApi::class)
        suspend fun delay(timeMillis: Long) {
            if (timeMillis <= 0L) return
            // For Long.MAX_VALUE nothing is scheduled, so the coroutine stays suspended until it
            // is cancelled.
            suspendCancellableCoroutine<Unit> { continuation ->
                if (timeMillis < Long.MAX_VALUE) {
                    // Use the dispatcher's own delay support if it has one, else the default one
                    val element = continuation.context[ContinuationInterceptor]
                    val delay = if (element is Delay) element else null
                    (delay ?: DefaultDelay).scheduleResumeAfterDelay(timeMillis, continuation)
                }
            }
        }

        // Packs up to four 6-bit values into three bytes
        @JvmStatic
        fun encodeToCodewords(sequence: CharSequence, startPos: Int): String {
            val length = sequence.length - startPos
            if (length == 0) {
                throw IllegalStateException("StringBuilder must not be empty")
            }
            // Each value occupies 6 bits of a 24-bit word, and missing trailing values count as 0.
            // Example: codes 1, 2, 3, 4 give 0x40000 + 0x2000 + 0xC0 + 4 = 0x420C4, which splits
            // into the bytes 0x04, 0x20 and 0xC4.
            val packed = (sequence[startPos].code shl 18) +
                    ((if (length >= 2) sequence[startPos + 1].code else 0) shl 12) +
                    ((if (length >= 3) sequence[startPos + 2].code else 0) shl 6) +
                    (if (length >= 4) sequence[startPos + 3].code else 0)
            val first = (packed shr 16 and 0xff).toChar()
            val second = (packed shr 8 and 0xff).toChar()
            val third = (packed and 0xff).toChar()
            // Output length follows input length: one value gives 1 byte, two give 2, and three or
            // more give 3. A single value 31 yields one byte, 124.
            val builder = StringBuilder(3)
            builder.append(first)
            if (length >= 2) {
                builder.append(second)
            }
            if (length >= 3) {
                builder.append(third)
            }
            return builder.toString()
        }

        /**
         * Returns the first service that handles the Custom Tabs action and belongs to a package
         * in CHROME_PACKAGES. The order is that of the package manager's result, not of the array.
         * Returns null when none matches, when blocked, or on failure.
         */
        @JvmStatic
        fun getChromePackage(): String? {
            if (CrashGuard.isBlocked(MessageFeatureNotifier::class.java)) return null
            try {
                val context = SdkSettings.getApplicationContext()
                val intent = Intent("android.support.customtabs.action.CustomTabsService")
                val list: List<ResolveInfo>? = context.packageManager.queryIntentServices(intent, 0)
                if (list != null) {
                    val packages = CHROME_PACKAGES
                    // The packages are copied into a set so each service is checked with a hash
                    // lookup.
                    val set = HashSet<String>(SdkUtils.mapCapacity(packages.size))
                    packages.toCollection(set)
                    for (info in list) {
                        val serviceInfo: ServiceInfo? = info.serviceInfo
                        if (serviceInfo != null && set.contains(serviceInfo.packageName)) {
                            return serviceInfo.packageName
                        }
                    }
                }
                return null
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(e, MessageFeatureNotifier::class.java)
                return null
            }
        }

        /**
         * The default redirect is the fixed scheme prefix followed by the app's package name. It
         * is null only when blocked or on failure.
         */
        @JvmStatic
        fun getDefaultRedirectUri(): String? {
            if (CrashGuard.isBlocked(MessageFeatureNotifier::class.java)) return null
            try {
                return "fbconnect://cct." + SdkSettings.getApplicationContext().packageName
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(e, MessageFeatureNotifier::class.java)
                return null
            }
        }

        /**
         * Prefers the caller's URI when an activity can handle it, then falls back to the default
         * URI. An empty string means neither is handled, while null means blocked or an error.
         */
        @JvmStatic
        fun getValidRedirectUri(developerDefinedRedirectURI: String): String? {
            if (CrashGuard.isBlocked(MessageFeatureNotifier::class.java)) return null
            try {
                if (SdkUtils.hasRedirectActivity(SdkSettings.getApplicationContext(), developerDefinedRedirectURI)) {
                    return developerDefinedRedirectURI
                }
                if (SdkUtils.hasRedirectActivity(SdkSettings.getApplicationContext(), getDefaultRedirectUri())) {
                    return getDefaultRedirectUri()
                }
                return ""
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(e, MessageFeatureNotifier::class.java)
                return null
            }
        }

        /**
         * Duplicates collapse into one entry and iteration order is unspecified.
         */
        @JvmStatic
        fun newHashSet(vararg elements: Any?): HashSet<Any?> {
            val set = HashSet<Any?>(SdkUtils.mapCapacity(elements.size))
            elements.toCollection(set)
            return set
        }

        /**
         * Same as newHashSet, but iteration keeps first-occurrence order, so newLinkedSet(b, a, b)
         * iterates b then a.
         */
        @JvmStatic
        fun newLinkedSet(vararg elements: Any?): Set<Any?> {
            val set = LinkedHashSet<Any?>(SdkUtils.mapCapacity(elements.size))
            elements.toCollection(set)
            return set
        }

        /**
         * Returns an immutable one-element set; adding to it throws UnsupportedOperationException.
         */
        @JvmStatic
        fun singletonSet(element: Any?): Set<Any?> {
            val set: Set<Any?> = Collections.singleton(element)
            return set
        }

        /**
         * No elements give the empty set and one element gives an immutable singleton. More
         * elements give an ordered LinkedHashSet, so only that last case can be modified.
         */
        @JvmStatic
        fun setOfElements(vararg elements: Any?): Set<Any?> {
            val set: Set<Any?>
            if (elements.isNotEmpty()) {
                val length = elements.size
                if (length != 0) {
                    if (length != 1) {
                        set = LinkedHashSet<Any?>(SdkUtils.mapCapacity(elements.size))
                        elements.toCollection(set)
                    } else {
                        set = singletonSet(elements[0])
                    }
                } else {
                    set = emptySet()
                }
            } else {
                set = emptySet()
            }
            return set
        }

        /**
         * Keeps the progression's bounds and direction but uses the given step size. A step of
         * zero or less is rejected.
         */
        @JvmStatic
        fun step(progression: IntProgression, step: Int): IntProgression {
            val isPositive = step > 0
            if (!isPositive) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            val first = progression.first
            val last = progression.last
            // A descending progression gets the negated step, so 10 downTo 1 with step 3 becomes
            // first 10, step -3.
            val newStep = if (progression.step <= 0) -step else step
            // The IntProgression constructor is internal to the standard library, and the
            // file-level suppression lets it be called here. It trims last to the final reachable
            // element, so 1..10 with step 4 ends at 9.
            return IntProgression(first, last, newStep)
        }

        @JvmStatic
        fun until(start: Int, endExclusive: Int): IntRange {
            // With Int.MIN_VALUE, endExclusive - 1 would wrap to Int.MAX_VALUE and give a huge
            // range, so the empty range is returned instead. Otherwise until(0, 5) is 0..4.
            if (endExclusive <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            return IntRange(start, endExclusive - 1)
        }

        /**
         * Maps ordinals 0..5 to the values 1..6. Any other ordinal, including negative ones, falls
         * back to 1.
         */
        @JvmStatic
        fun fromOrdinal(ordinal: Int): Int {
            val values = intArrayOf(1, 2, 3, 4, 5, 6)
            for (n in 0 until 6) {
                val value = values[n]
                val valueOrdinal = value - 1
                if (value == 0) {
                    throw NullPointerException()
                }
                if (valueOrdinal == ordinal) {
                    return value
                }
            }
            return 1
        }

        /**
         * Starts an update of debug logging only when the logging flag is on, the device's
         * developer settings are enabled, and DebugLogState is not already enabled.
         */
        @JvmStatic
        fun updateDebugLogging(context: Context) {
            val flagEnabled = DebugFlags.loggingFlag.getValue() as Boolean
            var developerMode = false
            if (flagEnabled) {
                try {
                    // If reading the setting fails, developerMode stays false and the method
                    // returns without changes.
                    if (Settings.Global.getInt(context.contentResolver, "development_settings_enabled", 0) != 0) {
                        developerMode = true
                    }
                } catch (e: Exception) {
                    AdsLogger.isLoggable(Log.WARN)
                }
            }
            if (!developerMode) {
                return
            }
            val alreadyEnabled: Boolean
            // The enabled flag is read under DebugLogState.lock. The update itself runs outside
            // the lock and does not set the flag here.
            synchronized(DebugLogState.lock) {
                alreadyEnabled = DebugLogState.enabled
            }
            if (!alreadyEnabled) {
                val result = DebugSettingsUpdater(context).update()
                AdsLogger.debug("Updating ad debug logging enablement.")
                // The update's future is attached to FutureLogger, so its outcome is logged under
                // this label.
                FutureLogger.attach(result, "AdDebugLogUpdater.updateEnablement")
            }
        }

        /**
         * Runs call on the referenced object only if one is set; an empty reference makes this a
         * no-op.
         */
        @JvmStatic
        fun callIfPresent(reference: AtomicReference<*>, call: RemoteCall) {
            val target = reference.get() ?: return
            try {
                call.execute(target)
            } catch (e: RemoteException) {
                AdsLogger.warn("#007 Could not call remote method.", e)
            } catch (e: NullPointerException) {
                // A NullPointerException from the call is swallowed with only a loggability check.
                // Other exception types are not caught and propagate.
                AdsLogger.isLoggable(Log.WARN)
            }
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            return Looper.myLooper() == Looper.getMainLooper()
        }

        /**
         * Mode 1 is compatible only when FIPS-only mode is off. Any other mode is compatible when
         * FIPS-only mode is off, or when Conscrypt reports a FIPS BoringSSL build.
         */
        @JvmStatic
        fun isFipsCompatible(mode: Int): Boolean {
            if (mode - 1 != 0) {
                if (FipsUtil.useOnlyFips()) {
                    // Conscrypt is reached by reflection, so the check works without a
                    // compile-time dependency on it. If it is missing, the failure is logged and
                    // treated as not FIPS.
                    val isFipsBuild: Boolean? = try {
                        Class.forName("org.conscrypt.Conscrypt").getMethod("isBoringSslFIPSBuild")
                            .invoke(null) as Boolean?
                    } catch (e: Exception) {
                        FipsUtil.logger.logp(
                            Level.INFO, "com.google.crypto.tink.config.internal.TinkFipsUtil",
                            "checkConscryptIsAvailableAndUsesFipsBoringSsl",
                            "Conscrypt is not available or does not support checking for FIPS build."
                        )
                        false
                    }
                    if (!isFipsBuild!!) {
                        return false
                    }
                }
                return true
            }
            return !FipsUtil.useOnlyFips()
        }

        /**
         * Caps value at maximumValue: (7, 5) gives 5 and (3, 5) gives 3.
         */
        @JvmStatic
        fun coerceAtMost(value: Long, maximumValue: Long): Long {
            return if (value > maximumValue) maximumValue else value
        }
    }

    /**
     * Consumes input four characters at a time into three codewords each. It stops early when the
     * look-ahead prefers another mode, then handles the 0 to 3 leftover characters with an
     * unlatch.
     */
    override fun encode(state: EncodingState) {
        val builder = StringBuilder()
        var unlatch = true
        while (true) {
            if (!state.hasMoreCharacters()) {
                break
            }
            var c = state.currentChar().code
            // Characters 32..63 keep their code as the 6-bit value, and 64..94 are shifted down by
            // 64 to 0..30. All buffered values therefore fit in 6 bits, and 31 is left free for
            // the unlatch.
            if (c in 32..63) {
                builder.append(c.toChar())
            } else {
                // Any character outside 32..94 is reported through EncodingHelper, and encoding
                // then stops with an exception.
                if (c < 64 || c > 94) {
                    EncodingHelper.illegalCharacter(c.toChar())
                    throw NullPointerException()
                }
                c -= 64
                builder.append(c.toChar())
            }
            state.pos++
            if (builder.length < 4) {
                continue
            }
            // A full group of four becomes three codewords and is removed from the buffer, so the
            // buffer never holds four data characters when the loop exits.
            val encoded = encodeToCodewords(builder, 0)
            state.codewords.append(encoded)
            builder.delete(0, 4)
            // After each group the look-ahead decides whether this mode (4) is still best; if not,
            // encoding is switched to 0 and the loop ends with an empty buffer.
            if (EncodingHelper.lookAheadTest(state.message, state.pos, 4) != 4) {
                state.newEncoding = 0
                break
            }
        }
        // Unlatch character
        builder.append('\u001f')
        try {
            // The buffer now holds 0 to 3 data characters plus the unlatch, so its length is 1 to
            // 4.
            val length = builder.length
            if (length != 0) {
                // With only the unlatch buffered, the symbol may be grown by one codeword. If the
                // remaining input then fits in at most two free codewords, nothing is written.
                if (length == 1) {
                    state.updateSymbolInfo()
                    var available = state.symbolInfo.dataCapacity - state.codewordCount()
                    val remaining = state.remainingCharacters()
                    if (remaining > available) {
                        state.updateSymbolInfo(state.codewordCount() + 1)
                        available = state.symbolInfo.dataCapacity - state.codewordCount()
                    }
                    if (remaining <= available && available <= 2) {
                        return
                    }
                }
                // This guards the invariant that at most four values are packed, since
                // encodeToCodewords reads no more than four.
                if (length > 4) {
                    throw IllegalStateException("Count must not exceed 4")
                }
                // restChars is the number of leftover data characters, excluding the unlatch.
                val restChars = length - 1
                val encoded = encodeToCodewords(builder, 0)
                // More input, or more than two leftover characters, means the packed group must be
                // written.
                if (state.hasMoreCharacters() || restChars > 2) {
                    unlatch = false
                }
                if (restChars <= 2) {
                    state.updateSymbolInfo(state.codewordCount() + restChars)
                    // Once the leftovers are counted, three or more free codewords mean the packed
                    // group fits, so space for it is reserved and it is written.
                    if (state.symbolInfo.dataCapacity - state.codewordCount() >= 3) {
                        state.updateSymbolInfo(state.codewordCount() + encoded.length)
                        unlatch = false
                    }
                }
                // When the group is not written, symbol info is cleared and pos rewinds by the
                // leftover count, so those characters are encoded again in the next mode.
                if (unlatch) {
                    state.symbolInfo = null
                    state.pos -= restChars
                } else {
                    state.codewords.append(encoded)
                }
            }
        } finally {
            // Runs on every exit path, including the early return and exceptions, so the state
            // always leaves this encoder in encoding 0.
            state.newEncoding = 0
        }
    }

    /**
     * Truncates the supplied long to an Int, so values beyond the Int range wrap around.
     */
    override fun get(): Any {
        return ConfigFlags.supplier.get().longValue().toInt()
    }

    /**
     * The listener must be an EventSource.Listener; any other type throws ClassCastException.
     */
    override fun dispatch(listener: Any?) {
        (listener as EventSource.Listener).onEvent()
    }
}
