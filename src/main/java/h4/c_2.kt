package h4

import java.io.FileFilter

/**
 * Matches the ANR report files of the instrument folder.
 */
object c_2 {
    @JvmField
    val a = FileFilter { file -> Regex("^anr_log_[0-9]+\\.json$").matches(file.name) }
}
