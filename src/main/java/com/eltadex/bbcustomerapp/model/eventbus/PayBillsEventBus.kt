/*
 * Carries an event type, an optional BillPaysUniqueCategoriesModel and an integer index,
 * defaulting to empty, null and zero.
 */
package com.eltadex.bbcustomerapp.model.eventbus

import com.eltadex.bbcustomerapp.model.BillPaysUniqueCategoriesModel

class PayBillsEventBus {

    var eventType: String = ""
    var billPaysUniqueCategoriesModel: BillPaysUniqueCategoriesModel? = null
    var index : Int =0
}
