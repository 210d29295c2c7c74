package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Bank
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick

/**
 * Each list defaults to null rather than empty, so readers must tell "not supplied" apart from an
 * empty array.
 */
class RepeatTask {
    var BillCompanyList: Array<BillComp>? = null
    var BankList: Array<Bank>? = null
    var ActivityList: Array<Activity>? = null
    var PurposeList: Array<GenericDataHolder>? = null
    var NickList: Array<Nick>? = null
}
