/*
 * Holds two lists of Drawables, a default one and a configured one. Both stay null until they are
 * set.
 */
package com.pelvinex.mvisa.controls.models;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * VLogoBarMetaData Class
 */
public class VLogoBarMetaData {

    /**
     * The setters store the given list references without copying them.
     */
    private List<Drawable> defaultIconList;
    private List<Drawable> configuredIconList;


    //Getters and Setters
    public List<Drawable> getDefaultIconList() {
        return defaultIconList;
    }

    public void setDefaultIconList(List<Drawable> defaultIconList) {
        this.defaultIconList = defaultIconList;
    }

    public List<Drawable> getConfiguredIconList() {
        return configuredIconList;
    }

    public void setConfiguredIconList(List<Drawable> configuredIconList) {
        this.configuredIconList = configuredIconList;
    }

}
