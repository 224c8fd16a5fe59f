/*
 * Passes an entry event name to o.logEvent, then asks AdController to show the BackPlace ad from
 * homeUi with a deferred event lambda; a non-empty funcName selects the ret_ad events with
 * funcName as space, and an empty one selects the gde events.
 */
package com.elrerel.cleaner.ui

import app.ad.AdController
import app.ad.AdPlace
import androidx.lifecycle.o

fun backAdAction(funcName: String, homeUi: HomeUi) {

    val showEvent: () -> Unit

    if (funcName.isNotEmpty()) {
        o.logEvent("ret_ad_all") {
            putString("space", funcName)
        }
    } else {
        o.logEvent("gde_ld_all", block = LogSpaceOneAction)
    }

    showEvent = if (funcName.isNotEmpty()) {
        {
            o.logEvent("ret_ad_occur") {
                putString("space", funcName)
            }
        }
    } else {
        {
            o.logEvent("gde_ld_all_sw", block = SpaceOneLogger)
        }
    }
    AdController.showAd(
        homeUi, AdPlace.BackPlace,
        showEvent,
        null
    )
}
