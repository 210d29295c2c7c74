/*
 * Wraps the category list read from the JSON key CATEGORY.
 */
package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

class CATEGORIES {
    var CATEGORY: Array<CATEGORY>? = null
}
