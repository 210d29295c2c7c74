/*
 * Groups login activity entries under a month label; the entry array is declared non-nullable.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

class ActivityLog(var Month: String?, var LoginActivity: Array<ActivityLogData>)
