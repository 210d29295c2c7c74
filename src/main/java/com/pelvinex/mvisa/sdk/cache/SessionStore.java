/*
 * Keeps one shared, in-memory record for payment flows: the parsed ParseResult, one
 * ResponseCallback per flow type, the alias handler and image lists for the merchant, friend and
 * agent screens. Values set through the setters stay on the single static instance until they are
 * overwritten or cleared, so any code that calls getInstance sees the same callbacks and data.
 * Nothing here is written to storage, so the values last only as long as the process.
 */
package com.pelvinex.mvisa.sdk.cache;

import android.graphics.drawable.Drawable;

import com.pelvinex.mvisa.parse.ParseResult;
import com.pelvinex.mvisa.sdk.activities.BasePayAgentActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayFriendActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantAppActivity;
import com.pelvinex.mvisa.sdk.callback.AliasValidationHandler;
import com.pelvinex.mvisa.sdk.callback.ResponseCallback;
import com.pelvinex.mvisa.sdk.models.facade.MVisaErrorObject;
import com.pelvinex.mvisa.sdk.models.facade.PayAgentResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayFriendResponse;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantAliasData;
import com.pelvinex.mvisa.sdk.models.facade.PayMerchantResponse;

import java.util.ArrayList;

public class SessionStore {

    /**
     * Assigned only when still null in getInstance and never replaced, so clear() empties fields
     * instead of discarding the instance.
     */
    private static SessionStore session;

    /**
     * Backs both getConfig/setConfig and getParseResult/setParseResult, so either pair reads and
     * writes this one value.
     */
    private ParseResult config;

    private ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> merchantCallback;

    private ResponseCallback<PayFriendResponse, MVisaErrorObject, BasePayFriendActivity> friendCallback;

    private ResponseCallback<PayAgentResponse, MVisaErrorObject, BasePayAgentActivity> agentCallback;

    private ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantAppActivity> merchantAppCallback;

    private AliasValidationHandler<PayMerchantAliasData, BasePayMerchantActivity> aliasHandler;

    /**
     * The setters store the list reference itself, so changes a caller makes to a list after
     * setting it also show up through the getter.
     */
    private ArrayList<Drawable> merchantImages;

    private ArrayList<Drawable> friendImages;

    private ArrayList<Drawable> agentImages;

    private SessionStore(){

    }

    public static SessionStore getInstance() {
        // Creates the instance on the first call only; every later call returns that same object.
        if (session == null) {
            session = new SessionStore();
        }
        return session;
    }

    public void setConfig(ParseResult config) {
        this.config = config;
    }

    public ParseResult getConfig() {
        return this.config;
    }

    public ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> getMerchantCallback() {
        return this.merchantCallback;
    }

    public void setMerchantCallback(ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> merchantCallback) {
        this.merchantCallback = merchantCallback;
    }

    public void setFriendCallback(ResponseCallback<PayFriendResponse, MVisaErrorObject, BasePayFriendActivity> friendCallback) {
        this.friendCallback = friendCallback;
    }

    public ResponseCallback<PayFriendResponse, MVisaErrorObject, BasePayFriendActivity> getFriendCallback() {
        return this.friendCallback;
    }

    public ResponseCallback<PayAgentResponse, MVisaErrorObject, BasePayAgentActivity> getAgentCallback() {
        return this.agentCallback;
    }

    public void setAgentCallback(ResponseCallback<PayAgentResponse, MVisaErrorObject, BasePayAgentActivity> agentCallback) {
        this.agentCallback = agentCallback;
    }

    public void setFriendImages(ArrayList<Drawable> friendImages) {
        this.friendImages = friendImages;
    }

    public ArrayList<Drawable> getFriendImages() {
        return this.friendImages;
    }

    /**
     * Resets only friendImages, friendCallback, merchantCallback and config; agentCallback,
     * merchantAppCallback, aliasHandler, merchantImages and agentImages keep their values through
     * this call until they are set again.
     */
    public void clear() {
        this.friendImages = null;
        this.friendCallback = null;
        this.merchantCallback = null;
        this.config = null;
    }

    public void setMerchantImages(ArrayList<Drawable> merchantImages) {
        this.merchantImages = merchantImages;
    }

    public ArrayList<Drawable> getMerchantImages() {
        return this.merchantImages;
    }

    public ArrayList<Drawable> getAgentImages() {
        return this.agentImages;
    }

    public void setAgentImages(ArrayList<Drawable> agentImages) {
        this.agentImages = agentImages;
    }

    public ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantAppActivity> getMerchantAppCallback() {
        return this.merchantAppCallback;
    }

    public void setMerchantAppCallback(ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantAppActivity> merchantAppCallback) {
        this.merchantAppCallback = merchantAppCallback;
    }

    /**
     * Returns the raw AliasValidationHandler type, so callers do not see the PayMerchantAliasData
     * and BasePayMerchantActivity type arguments given to setAliasHandler unless they cast.
     */
    public AliasValidationHandler getAliasHandler() {
        return aliasHandler;
    }

    public void setAliasHandler(AliasValidationHandler<PayMerchantAliasData, BasePayMerchantActivity> aliasHandler) {
        this.aliasHandler = aliasHandler;
    }

    /** The parse result of the flow in progress (getConfig). */
    public ParseResult getParseResult() {
        return this.config;
    }

    /**
     * Writes the same field as setConfig, so calling either setter overwrites what the other
     * stored.
     */
    public void setParseResult(ParseResult parseResult) {
        this.config = parseResult;
    }
}
