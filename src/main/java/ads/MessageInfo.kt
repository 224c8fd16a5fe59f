package ads

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import app.util.DeviceUtils
import com.cleaner.space.cleanapp.R

/**
 * One notification message: the RemoteViews layout, its icon, title (0 keeps the layout's own
 * title), the full text with the part to highlight, the action label, the notification id, the
 * analytics value and the intent its tap opens.
 */
data class MessageInfo(
    @LayoutRes val layoutId: Int,
    val iconId: Int,
    val titleRes: Int,
    val text: String,
    val highlight: String?,
    val actionLabelRes: Int,
    val notificationId: Int,
    val analyticsParams: String,
    val intent: Intent
) {
    /** The full text, with the first occurrence of [highlight] (if any) coloured. */
    fun getHighlightedText(): CharSequence {
        val part = highlight
        val start = if (part.isNullOrEmpty()) -1 else text.indexOf(part)
        if (part == null || start < 0) return text
        val color = ContextCompat.getColor(DeviceUtils.getAppContext(), R.color.message_highlight)
        val spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
