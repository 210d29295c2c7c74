package com.pelvinex.mvisa.controls.listeners;

/**
 * This interface is an event listener for the fields.
 *
 */
public interface FieldListener {

    /**
     * This method is called when a user enters some value in the field
     *
     * @param value text entered in the field
     */
    public void onTextEntered(String value);

    /**
     * This method is called when some error is detected in the field
     * Example: an invalid value was entered
     *
     * @param errorMessage String message corresponding to the error to be displayed
     *
     */
    public void onError(String errorMessage);

}
