package h4

import java.io.File
import java.io.FileFilter

/**
 * Matches the ANR report files of the instrument folder.
 */
object AnrReportFileFilter : FileFilter {
    override fun accept(file: File): Boolean = Regex("^anr_log_[0-9]+\\.json$").matches(file.name)
}
