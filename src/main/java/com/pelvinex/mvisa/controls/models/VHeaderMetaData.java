/*
 * Holds the display settings for a header: left and right icons, right-side text, the title, and
 * several int colour values for text and pressed buttons. It is a plain holder, so the setters
 * store what they are given without any checks. Until they are set, the references are null and
 * the ints are 0.
 */
package com.pelvinex.mvisa.controls.models;

import android.graphics.drawable.Drawable;

/**
 * VHeaderMetaData Class
 */
public class VHeaderMetaData {

    /**
     * Each Drawable is held as the reference that was passed in, so any change to it elsewhere
     * shows up here.
     */
    private Drawable headerLeftIcon;
    private Drawable headerRightIcon;
    private String headerRightText;
    private String headerTitle;
    /**
     * This int and the three below it are only stored and returned. Nothing in this class reads or
     * interprets their values.
     */
    private int headerTitleTextColor;
    private int leftButtonBackgroundPressedColor;
    private int rightButtonBackgroundPressedColor;
    private int rightButtonTextColor;

    //Getters and Setters
    public Drawable getHeaderLeftIcon() {
        return headerLeftIcon;
    }

    public void setHeaderLeftIcon(Drawable headerLeftIcon) {
        this.headerLeftIcon = headerLeftIcon;
    }

    public Drawable getHeaderRightIcon() {
        return headerRightIcon;
    }

    public void setHeaderRightIcon(Drawable headerRightIcon) {
        this.headerRightIcon = headerRightIcon;
    }

    public String getHeaderRightText() {
        return headerRightText;
    }

    public void setHeaderRightText(String headerRightText) {
        this.headerRightText = headerRightText;
    }

    public int getHeaderTitleTextColor() {
        return headerTitleTextColor;
    }

    public void setHeaderTitleTextColor(int headerTitleTextColor) {
        this.headerTitleTextColor = headerTitleTextColor;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public int getLeftButtonBackgroundPressedColor() {
        return leftButtonBackgroundPressedColor;
    }

    public void setLeftButtonBackgroundPressedColor(int leftButtonBackgroundPressedColor) {
        this.leftButtonBackgroundPressedColor = leftButtonBackgroundPressedColor;
    }

    public int getRightButtonBackgroundPressedColor() {
        return rightButtonBackgroundPressedColor;
    }

    public void setRightButtonBackgroundPressedColor(int rightButtonBackgroundPressedColor) {
        this.rightButtonBackgroundPressedColor = rightButtonBackgroundPressedColor;
    }

    public int getRightButtonTextColor() {
        return rightButtonTextColor;
    }

    public void setRightButtonTextColor(int rightButtonTextColor) {
        this.rightButtonTextColor = rightButtonTextColor;
    }
}
