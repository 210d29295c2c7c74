package com.eltadex.bbcustomerapp.model.bean.network_bean_request_param

object IMEIVerifier {

    // The id itself when it is a valid IMEI (15 digits whose last is the Luhn check digit),
    // otherwise "NA".
    fun verify(id: String?): String {
        if (id == null || id.length != 15 || !id.all { it in '0'..'9' }) return "NA"
        var sum = 0
        for (i in id.indices) {
            var digit = id[i] - '0'
            if (i % 2 == 1) {
                digit *= 2
                if (digit > 9) digit -= 9
            }
            sum += digit
        }
        return if (sum % 10 == 0) id else "NA"
    }
}
