/*
 * Groups lookup arrays of bill companies, banks, activities, purposes and Nick entries, each under
 * its own JSON key. Any list absent from the JSON stays null, not empty.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Bank
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.BillComp
import com.eltadex.bbcustomerapp.model.bean.network_responce_bean.Nick

class RepeatTask {
    @SerializedName("BillCompanyList") var billCompanyList: Array<BillComp>? = null
    @SerializedName("BankList") var bankList: Array<Bank>? = null
    @SerializedName("ActivityList") var activityList: Array<Activity>? = null
    @SerializedName("PurposeList") var purposeList: Array<GenericDataHolder>? = null
    @SerializedName("NickList") var nickList: Array<Nick>? = null
}
