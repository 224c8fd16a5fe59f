/*
 * Uploads saved ANR reports. It lists files in the instrument directory that match
 * AnrReportFileFilter and loads each one with AnrReport.Builder.load. It keeps only reports whose
 * isValid is true, orders them with AnrReport.compareTo, and sends at most five under
 * "anr_reports" through AppHelper.sendInstruments. When the response callback reports success, the
 * report files are deleted by their fileName.
 */
package anr

import app.helper.AppHelper

import safety.CrashGuard

import app.dialog.IoUtils

import h4.AnrReport
import h4.AnrReportFileFilter

import java.io.File
import java.util.Comparator
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONException

import r3.GraphRequest
import r3.GraphResponse

/**
 * 上传缓存的anr日志
 */
object AnrReportUploader {
    
    @JvmField
    val uploadInProgress = AtomicBoolean(false)
    
    @JvmStatic
    fun uploadCachedReports() {
        if (CrashGuard.isBlocked(AnrReportUploader::class.java)) return
        try {
            // Returns before any file is read when data processing is restricted.
            if (IoUtils.isDataProcessingRestricted()) return
            val instrumentDirectory = AppHelper.getInstrumentDirectory()
            // A missing directory gives an empty array. The later steps then run with no reports,
            // and an empty JSONArray is still sent.
            val instrumentFiles = instrumentDirectory?.listFiles(AnrReportFileFilter) ?: emptyArray<File>()
            val validReports = ArrayList<AnrReport>(instrumentFiles.size)
            for (file in instrumentFiles) {
                validReports.add(AnrReport.Builder.load(file))
            }
            val filteredReports =
                validReports.filterTo(ArrayList()) { it.isValid() }
            val sortedReports = filteredReports.sortedWith(ReportComparator)
            // For example, 8 valid reports give a limit of 5, and 3 reports give a limit of 3.
            val limit = Math.min(sortedReports.size, 5)
            val reportArray = JSONArray()
            for (i in 0 until limit) {
                // The AnrReport objects themselves are put into the JSONArray.
                reportArray.put(sortedReports[i])
            }
            AppHelper.sendInstruments("anr_reports", reportArray, object : GraphRequest.Callback {
                // Runs when the request finishes, after uploadCachedReports has already returned.
                override fun onCompleted(response: GraphResponse) {
                    try {
                        // Deletion requires a null error and a true "success". A JSONException is
                        // swallowed, and no further files are deleted.
                        if (response.error == null && response.jsonObject?.getBoolean("success") == true) {
                            for (instrument in sortedReports) {
                                AppHelper.deleteInstrumentFile(instrument.fileName)
                            }
                        }
                    } catch (ignored: JSONException) {
                    }
                }
            })
            
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, AnrReportUploader::class.java)
        }
    }
    
    /**
     * The order comes entirely from AnrReport.compareTo, which decides which reports fall within the limit of 5.
     */
    private object ReportComparator : Comparator<AnrReport> {
        override fun compare(o1: AnrReport, o2: AnrReport): Int {
            return o1.compareTo(o2)
        }
    }
}
