package com.pelvinex.mvisa.sdk.activities;

import com.pelvinex.mvisa.sdk.cache.SessionStore;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse;

/**
 * A screen of the pay-a-friend flow (MVisaSDK.payFriend): its results go to the friend callback.
 */
public abstract class BasePayFriendActivity extends BaseActivity {

    /** Hands the confirmed transfer to the host app. */
    protected void sendPayFriendResponse(PayFriendResponse response) {
        SessionStore.getInstance().getFriendCallback().onSuccess(this, response);
    }

    @Override
    protected void onFlowTimeOut(MVisaErrorObject error) {
        // A timeout goes to the same friend callback as a success does, with this screen passed as
        // its activity.
        SessionStore.getInstance().getFriendCallback().onFlowTimeOut(this, error);
    }
}
