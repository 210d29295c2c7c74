package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.AppClass

class MobileRechargesModel {
    /**
     * Injection happens on every construction and requires appComponent to be initialised first.
     */
    init {
        AppClass.appComponent.inject(this)
    }
    var BillCompanies2: Array<BillComp>? =null
}
