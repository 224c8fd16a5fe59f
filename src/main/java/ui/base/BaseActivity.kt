/*
 * Gives every screen a shared activity base: it reports whether the screen is exactly in the
 * RESUMED lifecycle state, caches view lookups by id, and makes the status bar transparent while
 * keeping content below it. The status-bar setup reads android.R.id.content, so the content view
 * must be set first. It reuses a view with id statusbarutil_translucent_view or adds one sized to
 * the system status bar height. onCreate calls o.g on each creation, and onClick is an empty hook
 * for subclasses.
 */
package ui.base

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.o
import com.cleaner.space.cleanapp.R
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity(), View.OnClickListener {

  //<editor-fold desc="StatusBar UI">
  fun isResumed(context: Context? = null): Boolean {
    return lifecycle.currentState == Lifecycle.State.RESUMED
  }

  // The screens ask "is this screen still in front?" under these names too.
  fun canShowAd(): Boolean = isResumed()

  fun isUiActive(): Boolean = isResumed()

  fun isReady(): Boolean = isResumed()

  fun isPageVisible(): Boolean = isResumed()

  /**
   * Maps a view id to the View found for it; nothing here removes entries, so they live as long as
   * the activity.
   */
  private val viewCache = mutableMapOf<Int, View>()

  // Looks a view up once and keeps it by id
  fun <T : View> findCachedView(id: Int): T? {
    @Suppress("UNCHECKED_CAST")
    return viewCache.getOrPut(id) { findViewById<T>(id) ?: return null } as T
  }

  fun findCachedViewById(id: Int): View? = findCachedView(id)

  // The screens set up the status bar under these names too; call them after setContentView.
  fun initView() = applyTranslucentStatusBar()

  fun initBaseView() = applyTranslucentStatusBar()

  fun setupContentView() = applyTranslucentStatusBar()

  fun initViews() = applyTranslucentStatusBar()

  fun applyTranslucentStatusBar() {
    // statusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
    // FLAG_TRANSLUCENT_STATUS cleared, hence this order of flag changes before the color.
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    window.statusBarColor = Color.TRANSPARENT
    val rootView = findViewById<ViewGroup>(android.R.id.content)
    val count = rootView.childCount
    // Only direct ViewGroup children of the content frame get fitsSystemWindows, which pads them
    // by the system insets so content starts below the status bar; clipToPadding keeps them from
    // drawing into that padding.
    for (i in 0..<count) {
      val childView = rootView.getChildAt(i)
      if (childView is ViewGroup) {
        childView.fitsSystemWindows = true
        childView.clipToPadding = true
      }
    }

    // 生成一个状态栏大小的矩形
    val contentView = findViewById<ViewGroup>(android.R.id.content)
    // 添加 statusBarView 到布局中
    val statusBarView = contentView.findViewById<View>(R.id.statusbarutil_translucent_view)
    // A later call finds the view added earlier (or one from the layout) and reuses it, so calling
    // any of the alias setup methods again does not stack extra views.
    if (statusBarView != null) {
      if (statusBarView.visibility == View.GONE) {
        statusBarView.visibility = View.VISIBLE
      }
      statusBarView.setBackgroundColor(Color.argb(0, 0, 0, 0))
    } else {
      // If the platform has no status_bar_height dimen, the id is 0 and getDimensionPixelSize
      // throws Resources.NotFoundException.
      val resourceId = this.resources
          .getIdentifier("status_bar_height", "dimen", "android")
      contentView.addView(
          createTranslucentStatusBarView(
              resources.getDimensionPixelSize(
                  resourceId
              )
          )
      )
    }
  }

  /**
   * 创建一个状态栏大小的矩形
   *
   * @param statusBarHeight 状态栏高度
   * @return 状态栏矩形
   */
  private fun createTranslucentStatusBarView(statusBarHeight: Int): View {
    val statusBarView = View(this)
    // Full width and exactly the status bar height in pixels, with alpha 0, so it only reserves
    // space.
    val layoutParams = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight
    )
    statusBarView.layoutParams = layoutParams
    statusBarView.setBackgroundColor(Color.argb(0, 0, 0, 0))
    // This id is what applyTranslucentStatusBar searches for on later calls.
    statusBarView.id = R.id.statusbarutil_translucent_view
    return statusBarView
  }
  //</editor-fold>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    o.g(o.A, "session_start", 1, null, 4)
  }

  override fun onClick(v: View?) {
  }

  companion object {
    @JvmStatic
    fun isAdAvailable(activity: BaseActivity): Boolean = activity.isResumed()
  }
}
