/*
 * Carries the card's image layer, background color and three logo drawables to VCardArt. A Builder
 * collects the values, and build copies the builder's current fields into a new instance, so later
 * builder changes do not alter objects already built. The drawable references themselves are
 * shared, not duplicated. Fields that are never set stay null or 0, and VCardArt reads those as
 * absent: it skips that logo or image, or uses a transparent background.
 */
package com.pelvinex.mvisa.controls.cardart;

import android.graphics.drawable.Drawable;

/**
 * VCardArtMetaData is the data carrier for the Visa card art
 * Supports for fluent interface, chainable builder
 * Specifically used to pass the corresponding asset images and card background
 */
public class VCardArtMetaData {

    private Drawable imageLayer;
    /**
     * VCardArt treats 0 as "not set", so a color whose int value is 0 cannot be told apart from no
     * color.
     */
    private int defaultBgColor;
    private Drawable primaryLogo;
    private Drawable secondaryLogo;
    private Drawable networkLogo;

    /**
     * Private, so instances can only come from Builder.build.
     */
    private VCardArtMetaData(Builder builder) {
        imageLayer = builder.imageLayer;
        defaultBgColor = builder.defaultBgColor;
        primaryLogo = builder.primaryLogo;
        secondaryLogo = builder.secondaryLogo;
        networkLogo = builder.networkLogo;
    }

    public Drawable getImageLayer() {
        return imageLayer;
    }

    public int getDefaultBgColor() {
        return defaultBgColor;
    }

    public Drawable getPrimaryLogo() {
        return primaryLogo;
    }

    public Drawable getSecondaryLogo() {
        return secondaryLogo;
    }

    public Drawable getNetworkLogo() {
        return networkLogo;
    }

    /**
     * Static builder pattern for VCardArtMetaData
     */
    public static class Builder {

        private Drawable imageLayer;
        private int defaultBgColor;
        private Drawable primaryLogo;
        private Drawable secondaryLogo;
        private Drawable networkLogo;

        public Builder() {

        }

        /**
         * Despite the parameter name, this takes a Drawable, which becomes the card's image layer.
         */
        public VCardArtMetaData.Builder imageLayerResourceId(Drawable resId) {
            this.imageLayer = resId;
            return this;
        }

        public VCardArtMetaData.Builder defaultBgColor(int defaultBgColor) {
            this.defaultBgColor = defaultBgColor;
            return this;
        }

        public VCardArtMetaData.Builder primaryLogo(Drawable primaryLogo) {
            this.primaryLogo = primaryLogo;
            return this;
        }

        /**
         * The value is stored as the secondary logo, whatever the parameter is named.
         */
        public VCardArtMetaData.Builder secondaryLogo(Drawable primaryLogo) {
            this.secondaryLogo = primaryLogo;
            return this;
        }

        public VCardArtMetaData.Builder networkLogo(Drawable networkLogo) {
            this.networkLogo = networkLogo;
            return this;
        }

        /**
         * Each call returns a new instance, so one builder can produce several objects.
         */
        public VCardArtMetaData build() {
            return new VCardArtMetaData(this);
        }
    }
}
