/*
 * Declares the SDK's public entry points: one call that stores configuration and five calls that
 * each start a payment flow. Each payment call takes a request and a ResponseCallback typed by
 * that flow's response, MVisaErrorObject and the flow's base activity, so the outcome arrives
 * through the callback rather than as a return value. Every method declares InputInvalidException.
 */
package com.pelvinex.mvisa.sdk;

import com.pelvinex.mvisa.sdk.activities.BasePayAgentActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayFriendActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantAppActivity;
import com.pelvinex.mvisa.sdk.callback.AliasValidationHandler;
import com.pelvinex.mvisa.sdk.callback.ResponseCallback;
import com.pelvinex.mvisa.sdk.exceptions.InputInvalidException;
import com.pelvinex.mvisa.sdk.models.facade.MVisaConfig;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAliasData;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAppRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantRequest;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;

public interface MVisaSDK {

    void setConfiguration(MVisaConfig configuration) throws InputInvalidException;

    void payMerchant(PayMerchantRequest merchant, ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> responseCallback)
            throws InputInvalidException;

    /**
     * Takes the same request and callback types as payMerchant, plus an AliasValidationHandler
     * typed to PayMerchantAliasData and BasePayMerchantActivity for the alias step of the flow.
     */
    void payMerchantUsingAlias(PayMerchantRequest r, ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> responseCallback,
                               AliasValidationHandler<PayMerchantAliasData, BasePayMerchantActivity> handler)
            throws InputInvalidException;

    void payFriend(PayFriendRequest friend, ResponseCallback<PayFriendResponse, MVisaErrorObject, BasePayFriendActivity> responseCallback)
            throws InputInvalidException;

    void payAgent(PayAgentRequest agent, ResponseCallback<PayAgentResponse, MVisaErrorObject, BasePayAgentActivity> responseCallback)
            throws InputInvalidException;

    /**
     * Reports back with PayMerchantResponse, the same response type as payMerchant, but its
     * callback is typed to BasePayMerchantAppActivity instead.
     */
    void payMerchantApp(PayMerchantAppRequest app, ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantAppActivity> responseCallback)
            throws InputInvalidException;
}
