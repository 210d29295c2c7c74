package com.pelvinex.mvisa.sdk.activities;

import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;

/**
 * A screen of the pay-a-merchant flow (MVisaSDK.payMerchant): its results go to the merchant
 * callback, with this screen as the callback's activity.
 */
public abstract class BasePayMerchantActivity extends BaseActivity {

    /** Hands the confirmed payment to the host app. */
    protected void sendPayMerchantResponse(PayMerchantResponse response) {
        SessionStore.getInstance().getMerchantCallback().onSuccess(this, response);
    }

    @Override
    protected void onFlowTimeOut(MVisaErrorObject error) {
        // A timeout goes to the same merchant callback as a success does, so the host gets both
        // results from one place.
        SessionStore.getInstance().getMerchantCallback().onFlowTimeOut(this, error);
    }
}
