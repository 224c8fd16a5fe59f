package anr

import app.helper.AppHelper

import app.dialog.IoUtils

import h4.b_2
import h4.c_2

import java.io.File
import java.util.Comparator
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONException

import r3.r_2
import r3.w_2

/**
 * 上传缓存的anr日志
 */
object AnrReportUploader {
    
    @JvmField
    val uploadInProgress = AtomicBoolean(false)
    
    @JvmStatic
    fun uploadCachedReports() {
        if (k4.a_2.b(AnrReportUploader::class.java)) return
        try {
            if (IoUtils.isDataProcessingRestricted()) return
            val instrumentDirectory = AppHelper.getInstrumentDirectory()
            // A missing directory is treated as having no files.
            val instrumentFiles = instrumentDirectory?.listFiles(c_2.a) ?: emptyArray<File>()
            val validReports = ArrayList<b_2>(instrumentFiles.size)
            for (file in instrumentFiles) {
                validReports.add(b_2.a_2.a(file))
            }
            val filteredReports =
                validReports.filterTo(ArrayList()) { it.b() }
            val sortedReports = filteredReports.sortedWith(ReportComparator)
            // At most 5 reports are sent, the first 5 in ReportComparator order.
            val limit = Math.min(sortedReports.size, 5)
            val reportArray = JSONArray()
            for (i in 0 until limit) {
                reportArray.put(sortedReports[i])
            }
            AppHelper.sendInstruments("anr_reports", reportArray, object : r_2.b_2 {
                override fun b(response: w_2) {
                    try {
                        // Deletion requires a null d and a true "success". A JSONException is
                        // swallowed, and no further files are deleted.
                        if (response.d == null && response.a?.getBoolean("success") == true) {
                            for (instrument in sortedReports) {
                                AppHelper.deleteInstrumentFile(instrument.a)
                            }
                        }
                    } catch (ignored: JSONException) {
                    }
                }
            })
            
        } catch (th: Throwable) {
            k4.a_2.a(th, AnrReportUploader::class.java)
        }
    }
    
    /**
     * The order comes entirely from b_2.a, which decides which reports fall within the limit of 5.
     */
    private object ReportComparator : Comparator<b_2> {
        override fun compare(o1: b_2, o2: b_2): Int {
            return o1.a(o2)
        }
    }
}
