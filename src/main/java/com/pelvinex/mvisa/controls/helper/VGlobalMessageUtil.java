/*
 * Static entry points that show a global status message on an activity in one of five styles:
 * success, failure, alert, warning or custom. Each method builds a new VGlobalStatusMessage from
 * the activity and the message data and calls the matching show method. A null activity or a null
 * message makes the call do nothing.
 */
package com.pelvinex.mvisa.controls.helper;

import android.app.Activity;

import com.pelvinex.mvisa.controls.message.VGSMMetaData;
import com.pelvinex.mvisa.controls.message.VGlobalStatusMessage;

public class VGlobalMessageUtil {

    /**
     * Show success message
     * @param activity
     * @param successMessage
     */
    public static void showSuccess(Activity activity, VGSMMetaData successMessage) {
        // When either argument is null the call returns without showing anything and without
        // reporting it, so the caller cannot tell the message was skipped.
        if(activity != null && successMessage != null) {
            // A new instance is created on each call and none is kept, so this class holds no
            // state between calls.
            VGlobalStatusMessage globalMessage = new VGlobalStatusMessage(activity, successMessage);
            globalMessage.showSuccess();
        }
    }

    /**
     * Show failure message
     * @param activity
     * @param failMessage
     */
    public static void showFailure(Activity activity, VGSMMetaData failMessage) {
        if(activity != null && failMessage != null) {
            VGlobalStatusMessage globalMessage = new VGlobalStatusMessage(activity, failMessage);
            globalMessage.showFailure();
        }
    }

    /**
     * Show alert message
     * @param activity
     * @param alertMessage
     */
    public static void showAlert(Activity activity, VGSMMetaData alertMessage) {
        if(activity != null && alertMessage != null) {
            VGlobalStatusMessage globalMessage = new VGlobalStatusMessage(activity, alertMessage);
            globalMessage.showAlert();
        }
    }

    /**
     * Show warning message
     * @param activity
     * @param warningMessage
     */
    public static void showWarning(Activity activity, VGSMMetaData warningMessage) {
        if(activity != null && warningMessage != null) {
            VGlobalStatusMessage globalMessage = new VGlobalStatusMessage(activity, warningMessage);
            globalMessage.showWarning();
        }
    }

    /**
     * Show custom message
     * @param activity
     * @param customMessage
     */
    public static void showCustomGSM(Activity activity, VGSMMetaData customMessage) {
        if(activity != null && customMessage != null) {
            // Unlike the other methods, this one calls showCustomGSM, so the look comes from
            // whatever the supplied metadata sets rather than from a fixed style chosen here.
            VGlobalStatusMessage globalMessage = new VGlobalStatusMessage(activity, customMessage);
            globalMessage.showCustomGSM();
        }
    }
}
