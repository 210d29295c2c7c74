/*
 * Holds app-rating settings; because every parameter has a default, Kotlin adds a no-arg
 * constructor, so absent keys keep these defaults.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

class RatingConfiguration(var iOS_URL: String = "", var Andorid_URL: String = "", var Rating_Threshold: Int = -1, var Description: String = "", var CommentLabel: String = "")
