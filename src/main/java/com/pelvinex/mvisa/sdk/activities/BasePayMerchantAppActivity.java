package com.pelvinex.mvisa.sdk.activities;

import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;

/**
 * A screen of the in-app merchant payment flow (MVisaSDK.payMerchantApp): its results go to the
 * merchant-app callback.
 */
public abstract class BasePayMerchantAppActivity extends BaseActivity {

    /** Hands the confirmed payment to the host app. */
    protected void sendPayment(PayMerchantResponse response) {
        SessionStore.getInstance().getMerchantAppCallback().onSuccess(this, response);
    }

    @Override
    protected void onFlowTimeOut(MVisaErrorObject error) {
        // The in-app flow reports to the merchant-app callback, not the merchant callback,
        // although both flows hand over a PayMerchantResponse.
        SessionStore.getInstance().getMerchantAppCallback().onFlowTimeOut(this, error);
    }
}
