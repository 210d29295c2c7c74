/*
 * Gson target for a lifestyle category, with its display fields, nested sub-categories, widgets
 * and bill companies.
 */
package com.eltadex.bbcustomerapp.model.bean.network_responce_bean

import com.google.gson.annotations.SerializedName

class LifeStyleList {
    var CATEGORY_CODE: String? =null
    var CATEGORY_DISPLAY_NAME: String? =null
    var CATEGORY_ICON_URL: String? =null
    var DESCRIPTION: String? =null
    var DISPLAY_ORDER: String? =null
    var SUB_CATEGORY: Array<SUB_CATEGORY>? =null
    var WIDGET: Array<WIDGET>? =null
    /**
     * Only this property is renamed; the others match upper-case JSON keys exactly as written.
     */
    @SerializedName("BillCompanies") var billCompanies :Array<BillComp>?=null
}
