/*
 * Contract for alias validation: implementations take an encrypted PAN and parameters, and report
 * an AliasResponse or an error through the given handler.
 */
package com.pelvinex.mvisa.sdk.callback;

import com.pelvinex.mvisa.sdk.models.facade.AliasResponse;

/**
 * Alias validation callbacks.
 */
public interface AliasValidationHandler<R, T> {
    void doAliasValidation(R encryptedPAN, T params, PayMerchantAliasResponseHandler<AliasResponse> callback);
}
