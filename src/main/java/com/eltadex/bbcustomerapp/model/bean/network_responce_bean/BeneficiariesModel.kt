/*
 * Holds beneficiary nicknames and other-bank lists; construction injects through
 * AppClass.appComponent, so that component must exist first.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.AppClass

class BeneficiariesModel {
    var nickArray: Array<Nick>? = null
    var otherBankList: Array<Bank>? = null

    init {
        AppClass.appComponent.inject(this)
    }
}
