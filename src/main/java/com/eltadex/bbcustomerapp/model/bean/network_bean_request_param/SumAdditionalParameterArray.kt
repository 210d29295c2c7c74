package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

class SumAdditionalParameterArray {
     /**
      * Reading this before assignment throws UninitializedPropertyAccessException; it must be set
      * first.
      */
     lateinit var AdditionalParameter: List<String>
}
