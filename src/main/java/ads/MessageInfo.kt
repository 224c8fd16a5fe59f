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
 * One notification message. The parameters keep MediaScanner's names: actionIconId is the title
 * string (0 keeps the layout's own title), title the full text, content the part of it shown in
 * colour, buttonText the action label, messageType the notification id and icon the analytics
 * value (it only travels in the intent). NotificationViewsUpdater reads them under its own names.
 */
class MessageInfo(
    @LayoutRes val layoutId: Int,
    iconId: Int,
    actionIconId: Int,
    private val title: String,
    private val content: String?,
    buttonText: Int,
    messageType: Int,
    icon: String,
    val intent: Intent
) {
    val iconRes = iconId
    val titleRes = actionIconId
    val actionLabelRes = buttonText
    val notificationId = messageType

    /** The full text, with the first occurrence of [content] (if any) coloured. */
    fun getHighlightedText(): CharSequence {
        val part = content
        val start = if (part.isNullOrEmpty()) -1 else title.indexOf(part)
        if (part == null || start < 0) return title
        val color = ContextCompat.getColor(DeviceUtils.getAppContext(), R.color.message_highlight)
        val spannable = SpannableString(title)
        spannable.setSpan(ForegroundColorSpan(color), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
