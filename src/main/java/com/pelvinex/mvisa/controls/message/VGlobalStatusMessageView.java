package com.pelvinex.mvisa.controls.message;

/**
 * Each method picks a background and shows a temporary message described by the implementation's
 * metadata.
 */
public interface VGlobalStatusMessageView {
    /**
     * Use this API to show Global Status Message with the success background
     */
    void showSuccess();

    /**
     * Use this API to show Global Status Message with the failure background
     */
    void showFailure();

    /**
     * Use this API to show Global Status Message with the warning background
     */
    void showWarning();

    /**
     * Use this API to show Global Status Message with the alert background
     */
    void showAlert();

    /**
     * Use this API to show Custom Status Message with optional button.
     *
     */
    void showCustomGSM();
}
