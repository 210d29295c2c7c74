package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder

class Invite {
    var ProgressSteps: Array<GenericDataHolder>? = null
    var InviteProgress: Array<InviteProgress>? = null
    var ActualEarned: GenericDataHolder? = null
    var PotentialEarned: GenericDataHolder? = null
    var PendingText: String? = null
    /**
     * Limit is a nullable Int, so a missing value is null rather than zero.
     */
    var Limit: Int? = null
    var InviteImageURL: String? = null
}
