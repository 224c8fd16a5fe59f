/*
 * Base for feature screens that maps each concrete screen type to a func tag such as "func_cpu".
 * The tag is used in three places: to mark the matching HomeUi.funcItems entry as used on
 * creation, on the Intent back to HomeUi, and on the Intent to ResultUi. The back press and the
 * title back icon both go through returnHome, which starts HomeUi and finishes this screen.
 * finishWithResult lets the caller add extras before ResultUi starts, and it finishes the screen
 * whether or not ResultUi was started. onCreate also turns the "from" extra into a code passed to
 * o.g.
 */
package ui.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.o
import com.cleaner.space.cleanapp.R
import com.elrerel.cleaner.ui.BatteryFuncUi
import com.elrerel.cleaner.ui.BoostFuncUi
import com.elrerel.cleaner.ui.CPUFuncUi
import com.elrerel.cleaner.ui.CleanFuncUi
import com.elrerel.cleaner.ui.HomeUi
import com.elrerel.cleaner.ui.PhotoFuncDetailUi
import com.elrerel.cleaner.ui.PhotoFuncUi
import com.elrerel.cleaner.ui.ResultUi

abstract class BaseFuncActivity : BaseActivity() {

  /**
   * Subclasses override these; the defaults put empty strings into the ResultUi intent.
   */
  open val resultTitle: String = ""
  open val resultContentTitle: String = ""

  override fun onClick(v: View?) {
    // The title back icon returns home tagged "icon". super.onClick still runs afterwards, and the
    // BaseActivity version does nothing.
    if (v?.id == R.id.titleBackImg) {
      returnHome("icon")
    }
    super.onClick(v)
  }

  /**
   * super is not called, so returnHome alone finishes the activity.
   */
  override fun onBackPressed() {
    returnHome("back")
  }

  open fun returnHome(fromType: String) {
    val intent = Intent(this@BaseFuncActivity, HomeUi::class.java)
    intent.putExtra("eventType", "event_back")
    // The first matching branch wins; for example, a CleanFuncUi sends fromFunc "func_clean", and
    // any unlisted screen sends "".
    intent.putExtra(
      "fromFunc", when (this) {
        is CPUFuncUi -> "func_cpu"
        is BoostFuncUi -> "func_boost"
        is BatteryFuncUi -> "func_battery"
        is PhotoFuncUi -> "func_photo"
        is CleanFuncUi -> "func_clean"
        else -> ""
      }
    )
    startActivity(intent)
    // Finishing after startActivity removes the feature screen from the back stack, so back from
    // HomeUi does not return to it.
    finish()
  }

  fun openResult(beforeStart: (Intent) -> Unit) = finishWithResult(beforeStart)

  fun showResult(beforeStart: (Intent) -> Unit) = finishWithResult(beforeStart)

  fun finishWithResult(beforeStart: (Intent) -> Unit) {
    // Only the first matching type makes a call; photo screens make none here.
    if (this is CleanFuncUi) {
      o.g(o.A, "fi_de_a", 0, null, 6)
    } else if (this is BoostFuncUi) {
      o.g(o.A, "fi_de_b", 0, null, 6)
    } else if (this is BatteryFuncUi) {
      o.g(o.A, "fi_de_c", 0, null, 6)
    } else if (this is CPUFuncUi) {
      o.g(o.A, "fi_de_d", 0, null, 6)
    }

    // When the screen is paused or stopped, ResultUi is not started, but the screen still finishes
    // below.
    if (isResumed()) {
      val intent = Intent(this@BaseFuncActivity, ResultUi::class.java)
      intent.putExtra(
        "resultTitle", resultTitle
      )
      intent.putExtra("resultContentTitle", resultContentTitle)
      // beforeStart runs after the title extras and before fromFunc, so it can overwrite either
      // title, but any "fromFunc" it sets is replaced.
      beforeStart.invoke(intent)
      intent.putExtra(
        "fromFunc", when (this) {
          is BatteryFuncUi -> "func_battery"
          is CPUFuncUi -> "func_cpu"
          is BoostFuncUi -> "func_boost"
          is PhotoFuncDetailUi, is PhotoFuncUi -> "func_photo"
          is CleanFuncUi -> "func_clean"

          else -> ""
        }
      )
      startActivity(intent)
    }
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Sets used on the first funcItems entry whose funcName equals this screen's tag; with no
    // match the list is left unchanged.
    val item = HomeUi.funcItems.find {
      it.funcName == when (this) {
        is CPUFuncUi -> "func_cpu"
        is BoostFuncUi -> "func_boost"
        is BatteryFuncUi -> "func_battery"
        is PhotoFuncUi -> "func_photo"
        is CleanFuncUi -> "func_clean"
        else -> ""
      }
    }
    item?.used = true

    val wallFrom = intent.getStringExtra("from")
    // For example, from="exit" gives "3", all four app_message_* sources give "6", and a missing
    // extra (null) or an unknown value gives "1".
    val paWallFrom = when (wallFrom) {
      "result" -> "2"
      "exit" -> "3"
      "main" -> "4"
      "app_message_clean" -> "6"
      "app_message_booster" -> "6"
      "app_message_battery" -> "6"
      "app_message_cpu" -> "6"
      else -> "1"
    }
    // This call runs for every screen. After it, at most one per-type call follows with the same
    // space value, and screens not listed in the when get only this one.
    o.g(o.A, "ety_co_all", 0, { it.putString("space", paWallFrom) }, 2)
    when (this) {
      is CPUFuncUi -> o.g(o.A, "ety_co4", 0, {
        it.putString(
          "space", paWallFrom
        )
      }, 2)

      is BoostFuncUi -> o.g(o.A, "ety_co2", 0, {
        it.putString(
          "space", paWallFrom
        )
      }, 2)

      is BatteryFuncUi -> o.g(o.A, "ety_co3", 0, {
        it.putString(
          "space", paWallFrom
        )
      }, 2)

      is PhotoFuncUi -> o.g(o.A, "ety_co5", 0, {
        it.putString(
          "space", paWallFrom
        )
      }, 2)

      is CleanFuncUi -> o.g(o.A, "ety_co1", 0, {
        it.putString(
          "space", paWallFrom
        )
      }, 2)
    }
  }
}
