/*
 * One login activity entry with device, date and time; Attr1 is optional in the constructor.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

class ActivityLogData(var Device: String?, var Date: String?, var Time: String?, var Attr1: String? = "")
