/*
 * Referral invite response: progress steps and earned amounts reuse GenericDataHolder, and
 * per-invite progress uses InviteProgress, alongside pending text, a limit and an image URL.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName
import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.GenericDataHolder

class Invite {
    @SerializedName("ProgressSteps") var progressSteps: Array<GenericDataHolder>? = null
    @SerializedName("InviteProgress") var inviteProgress: Array<InviteProgress>? = null
    @SerializedName("ActualEarned") var actualEarned: GenericDataHolder? = null
    @SerializedName("PotentialEarned") var potentialEarned: GenericDataHolder? = null
    @SerializedName("PendingText") var pendingText: String? = null
    /**
     * This is a nullable Int that stays null when the Limit key is absent, so a missing limit
     * differs from 0.
     */
    @SerializedName("Limit") var limit: Int? = null
    @SerializedName("InviteImageURL") var inviteImageURL: String? = null
}
