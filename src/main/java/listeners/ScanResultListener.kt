package listeners

import android.view.View
import android.widget.Button
import android.widget.ExpandableListView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.ui.adapter.CleanExpandableAdapter
import app.ui.listeners.CleanGroupClickListener
import app.util.FileUtils
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.CleanFuncUi
import kotlinx.coroutines.launch
import model.CleanGroup
import scan.ScanManager
import scan.ScanListener

/**
 * Shows CleanFuncUi's scan result: the groups in the expandable list, and the selected size on the
 * Clean button, recounted whenever a tick changes. endScan comes from the IO scope, so the views
 * are filled on the main dispatcher.
 */
class ScanResultListener(private val cleanUi: CleanFuncUi) : ScanListener {
    override fun endScan() {
        cleanUi.lifecycleScope.launch {
            cleanUi.cleanItems.clear()
            cleanUi.cleanItems.addAll(ScanManager.getJunkGroups())
            val adapter = CleanExpandableAdapter(cleanUi, cleanUi.cleanItems)
            cleanUi.cleanAdapter = adapter
            adapter.onGroupSelect = { updateSelectedSize() }
            adapter.onChildSelect = { _, _ -> updateSelectedSize() }
            val list = cleanUi.findViewById<ExpandableListView>(R.id.resultExpandList)
            list.setAdapter(adapter)
            list.setOnGroupClickListener(CleanGroupClickListener(cleanUi.cleanItems, cleanUi))
            updateSelectedSize()
            cleanUi.findViewById<ConstraintLayout>(R.id.scanningGroup).visibility = View.GONE
            cleanUi.findViewById<ConstraintLayout>(R.id.scanResultGroup).visibility = View.VISIBLE
        }
    }

    private fun updateSelectedSize() {
        cleanUi.totalSize = cleanUi.cleanItems.sumOf { selectedSize(it) }
        val size = FileUtils.formatSize(cleanUi.totalSize)
        cleanUi.findViewById<Button>(R.id.cleanSelectBtn).text =
            cleanUi.getString(R.string.clean_selected, size.first + size.second)
    }

    // A group without children (process, residual) counts its own size while it is ticked.
    private fun selectedSize(group: CleanGroup): Long =
        if (group.children.isEmpty()) {
            if (group.selected) group.size else 0L
        } else {
            group.children.filter { it.selected }.sumOf { it.size }
        }
}
