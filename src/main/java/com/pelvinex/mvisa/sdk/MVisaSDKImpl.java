/*
 * Holds one process-wide SDK object that forwards each payment call to a PaymentLauncher and sends
 * configuration to a ConfigStore. On its first call, getInstance builds the object and creates
 * both helpers from the application context. On every call, first or later, it then stores the
 * supplied configuration, so the latest configuration replaces any earlier one.
 */
package com.pelvinex.mvisa.sdk;

import android.content.Context;

import com.pelvinex.mvisa.sdk.activities.BasePayAgentActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayFriendActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantActivity;
import com.pelvinex.mvisa.sdk.activities.BasePayMerchantAppActivity;
import com.pelvinex.mvisa.sdk.callback.AliasValidationHandler;
import com.pelvinex.mvisa.sdk.callback.ResponseCallback;
import com.pelvinex.mvisa.sdk.exceptions.InputInvalidException;
import com.pelvinex.mvisa.sdk.launcher.ConfigStore;
import com.pelvinex.mvisa.sdk.launcher.PaymentLauncher;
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
import com.pelvinex.mvisa.sdk.validation.ConfigValidator;

public class MVisaSDKImpl implements MVisaSDK {

    private MVisaSDKImpl(Context context) {
        // Keeps only the application context, which lives as long as the process, instead of the
        // passed context (for example an activity), which the static instance would otherwise keep
        // alive.
        appContext = context.getApplicationContext();
    }

    private static MVisaSDK instance = null;

    private PaymentLauncher dispatcher;

    private ConfigStore configManager;

    private Context appContext;

    /**
     * Must run after the constructor because both helpers are built from appContext; until it
     * runs, dispatcher and configManager are null and every forwarding method would throw
     * NullPointerException.
     */
    private void initComponents(){
        configManager = new ConfigStore(appContext);
        dispatcher = new PaymentLauncher(appContext);
    }

    /**
     * Creates an instance of MVisaSDK only when there is no existing instance.
     * An existing instance is kept and receives the given configuration.
     */
    public static synchronized MVisaSDK getInstance(Context context, MVisaConfig config) {
        ConfigValidator.validateContext(context);
        if (instance == null) {
            MVisaSDKImpl sdkImpl = new MVisaSDKImpl(context);
            sdkImpl.initComponents();
            // The instance is published before setConfiguration runs, so if the configuration is
            // rejected the object still exists and later calls reuse it.
            instance = sdkImpl;
        }
        // getInstance declares no checked exception, so the InputInvalidException that
        // setConfiguration can throw must be unchecked and reaches the caller directly.
        instance.setConfiguration(config);

        return instance;
    }

    public static synchronized MVisaSDK getInstance(Context context) {
        // Builds a default configuration from the context with MVisaConfig.Builder; because the
        // two-argument overload always saves it, this call also replaces any configuration set
        // earlier.
        return getInstance(context,new MVisaConfig.Builder(context).build());
    }

    @Override
    public void payMerchant(PayMerchantRequest merchant, ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> responseCallback) throws InputInvalidException {
        dispatcher.startScanPay(merchant, responseCallback);
    }

    @Override
    public void payMerchantUsingAlias(PayMerchantRequest r, ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantActivity> responseCallback,
                                      AliasValidationHandler<PayMerchantAliasData, BasePayMerchantActivity> handler)
            throws InputInvalidException {
        dispatcher.startScanPayWithAlias(r, responseCallback,handler);
    }

    @Override
    public void payFriend(PayFriendRequest friend, ResponseCallback<PayFriendResponse, MVisaErrorObject, BasePayFriendActivity> responseCallback) throws InputInvalidException {
        dispatcher.startPayFriend(friend, responseCallback);
    }

    @Override
    public void payAgent(PayAgentRequest agent, ResponseCallback<PayAgentResponse, MVisaErrorObject, BasePayAgentActivity> responseCallback) throws InputInvalidException {
        dispatcher.startCashWithdrawal(agent, responseCallback);
    }

    @Override
    public void payMerchantApp(PayMerchantAppRequest app, ResponseCallback<PayMerchantResponse, MVisaErrorObject, BasePayMerchantAppActivity> responseCallback) throws InputInvalidException {
        dispatcher.startConfirmPaymentApp(app, responseCallback);
    }

    @Override
    public void setConfiguration(MVisaConfig configuration) throws InputInvalidException {
        configManager.saveConfig(configuration);
    }
}
