package com.pelvinex.mvisa.sdk.callback;

import java.io.Serializable;

/**
 * This callback receives the transaction result or a timeout notification.
 */
public interface ResponseCallback<T, R, A> extends Serializable {

  /**
   * The SDK invokes this call to notify the transaction success
   * @param result transaction result.
   */
  void onSuccess(A params, T result);


  /**
   * The SDK invokes this call to notify about the transaction timeout
   * @param response timeout response.
   */
  void onFlowTimeOut(A params ,R response);

}
