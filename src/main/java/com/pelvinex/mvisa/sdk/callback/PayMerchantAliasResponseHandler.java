package com.pelvinex.mvisa.sdk.callback;

import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;

/**
 * MVisa CallBack interface.
 */
public interface PayMerchantAliasResponseHandler<R> {

    /**
     * Called on success
     *
     * @param success the result
     */
    void onSuccess(R success);

    /**
     * Called on failure
     *
     * @param error {@link MVisaErrorObject}
     */
    void onFailure(MVisaErrorObject error);
}
