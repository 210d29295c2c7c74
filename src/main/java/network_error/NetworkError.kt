/*
 * Pairs a Request with an error message, which defaults to an empty string.
 */
package network_error

import com.eltadex.bbcustomerapp.model.bean.network_bean_request_param.Request

class NetworkError(var request: Request , var errorsMessage:String="")
