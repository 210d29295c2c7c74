/*
 * An immutable set of display settings for a status banner: the message text, background color,
 * button text and colors, icon and its pixel size, display time and whether the button is
 * clickable. Callers chain setters on VGSMBuilder and finish with build(), which passes the
 * builder to the private constructor so every field is copied once. After that only getters are
 * exposed, so changing the builder later does not alter an instance that has already been built.
 */
package com.pelvinex.mvisa.controls.message;

import android.graphics.drawable.Drawable;

public class VGSMMetaData {

    private final String mGSMMessage;
    private final int mBgColor;
    private final String mBtnText;
    private final int mBtnTextColor;
    private final int mBtnDefaultColor;
    private final int mBtnPressedColor;
    private final int mAnimationDuration;
    private final Drawable mIcon;
    private boolean mClickable;
    private int mIconHtPx;
    private int mIconWidthPx;



    /**
     * Private, so build() is the only way to create an instance; each value is read from the
     * builder exactly once, here.
     */
    private VGSMMetaData(VGSMBuilder builder) {
        this.mBgColor = builder.bgColor;
        this.mGSMMessage = builder.gsmMessage;
        this.mBtnText = builder.btnText;
        this.mBtnTextColor = builder.btnTextColor;
        this.mBtnDefaultColor= builder.btnDefaultBgColor;
        this.mBtnPressedColor = builder.btnPressedBgColor;
        this.mAnimationDuration = builder.animationDuration;
        this.mIcon = builder.icon;
        this.mClickable = builder.clickable;
        this.mIconHtPx = builder.iconHtPx;
        this.mIconWidthPx = builder.iconWidthPx;

    }

    public int getBgColor() {
        return mBgColor;
    }

    public String getGSMMessage() {
        return mGSMMessage;
    }

    public String getBtnText() {
        return mBtnText;
    }

    public int getBtnTextColor() {
        return mBtnTextColor;
    }

    public int getBtnDefaultColor() {
        return mBtnDefaultColor;
    }

    public int getBtnPressedColor() {
        return mBtnPressedColor;
    }

    public int getAnimationDuration() {
        return mAnimationDuration;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public int getIconHtPx() {
        return mIconHtPx;
    }

    public int getIconWidthPx() {
        return mIconWidthPx;
    }

    public boolean isClickable() {
        return mClickable;
    }


    /**
     * Any setter that is never called leaves its field at the Java default: 0 for colors, sizes
     * and duration, and null for text and icon.
     */
    public static class VGSMBuilder {
        private int bgColor;
        private String gsmMessage;
        private String btnText;
        private int btnTextColor;
        private int btnDefaultBgColor;
        private int btnPressedBgColor;
        /**
         * If this stays 0, VGlobalStatusMessage uses a 3000 ms display time instead.
         */
        private int animationDuration;
        private Drawable icon;
        /**
         * Defaults to true, unlike every other field, so a built instance is clickable unless
         * clickable(false) is called.
         */
        private boolean clickable = true;
        /**
         * Both icon sizes are used only when the button text is null or empty and an icon is set;
         * if unset they are 0.
         */
        private int iconHtPx;
        private int iconWidthPx;

        public VGSMBuilder bgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public VGSMBuilder gsmMessage(String gsmMessage) {
            this.gsmMessage = gsmMessage;
            return this;
        }

        public VGSMBuilder btnText(String btnText) {
            this.btnText = btnText;
            return this;
        }

        public VGSMBuilder btnTextColor(int btnTextColor) {
            this.btnTextColor = btnTextColor;
            return this;
        }

        public VGSMBuilder btnDefaultColor(int btnDefaultBgColor) {
            this.btnDefaultBgColor = btnDefaultBgColor;
            return this;
        }

        public VGSMBuilder btnPressedColor(int btnPressedBgColor) {
            this.btnPressedBgColor = btnPressedBgColor;
            return this;
        }

        public VGSMBuilder animationDuration(int animationDuration) {
            this.animationDuration = animationDuration;
            return this;
        }

        public VGSMBuilder iconHtPx(int iconHtPx) {
            this.iconHtPx = iconHtPx;
            return this;
        }

        public VGSMBuilder iconWidthPx(int iconWidthPx) {
            this.iconWidthPx = iconWidthPx;
            return this;
        }

        public VGSMBuilder clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public VGSMBuilder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }


        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several variants.
         */
        public VGSMMetaData build() {
            return new VGSMMetaData(this);
        }
    }
}
