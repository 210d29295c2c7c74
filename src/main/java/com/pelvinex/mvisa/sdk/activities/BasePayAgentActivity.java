package com.pelvinex.mvisa.sdk.activities;

import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentResponse;

/**
 * A screen of the pay-an-agent (cash withdrawal) flow (MVisaSDK.payAgent): its results go to the
 * agent callback.
 */
public abstract class BasePayAgentActivity extends BaseActivity {

    /** Hands the confirmed withdrawal to the host app. */
    protected void submitResponse(PayAgentResponse response) {
        SessionStore.getInstance().getAgentCallback().onSuccess(this, response);
    }

    @Override
    protected void onFlowTimeOut(MVisaErrorObject error) {
        // A timeout goes to the same agent callback as a success does, with this screen passed as
        // its activity.
        SessionStore.getInstance().getAgentCallback().onFlowTimeOut(this, error);
    }
}
