/*
 * Immutable set of optional styling values for VCircularIndicatorDrawable, built through the
 * nested Builder, whose setters each return the builder for chaining. build() copies every builder
 * field into a new instance, so later builder changes do not affect instances already built. A
 * field that is never set stays at Java's default of 0. The drawable treats 0 as "keep default"
 * for stroke width, sweep angles and duration, but applies a 0 colour or padding as is.
 */
package com.pelvinex.mvisa.controls.progressindicator;

/**
 * Meta data class that holds
 * -> Tail Color
 * -> Head Color
 * -> Stroke Width
 * -> Canvas Padding
 * -> Sweep Angle Tail
 * -> Sweep Angle Head
 * -> Animation Duration
 */
public class VCircularIndicatorMetaData {

    private int tailColor;
    private int headColor;
    /**
     * Stroke width goes straight to Paint in pixels, with no dp conversion like the drawable's
     * default.
     */
    private int strokeWidth;
    private int canvasPadding;
    private float sweepAngleTail;
    private float sweepAngleHead;
    /**
     * Milliseconds for one full turn of the ring.
     */
    private long animDuration;

    private VCircularIndicatorMetaData(Builder builder) {
        this.tailColor = builder.tailColor;
        this.headColor = builder.headColor;
        this.strokeWidth = builder.strokeWidth;
        this.canvasPadding = builder.canvasPadding;
        this.sweepAngleHead = builder.sweepAngleHead;
        this.sweepAngleTail = builder.sweepAngleTail;
        this.animDuration = builder.animDuration;
    }

    public int getTailColor() {
        return tailColor;
    }

    public int getHeadColor() {
        return headColor;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public int getCanvasPadding() {
        return canvasPadding;
    }

    public float getSweepAngleTail() {
        return sweepAngleTail;
    }

    public float getSweepAngleHead() {
        return sweepAngleHead;
    }

    public long getAnimDuration() {
        return animDuration;
    }

    /**
     * Fields start at 0, so a Builder with no setter calls yields metadata with every value at
     * zero.
     */
    public static class Builder {
        private int tailColor;
        private int headColor;
        private int strokeWidth;
        private int canvasPadding;
        private float sweepAngleTail;
        private float sweepAngleHead;
        private long animDuration;

        public Builder tailColor(int tailColor) {
            this.tailColor = tailColor;
            return this;
        }

        public Builder headColor(int headColor) {
            this.headColor = headColor;
            return this;
        }

        public Builder strokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder canvasPadding(int canvasPadding) {
            this.canvasPadding = canvasPadding;
            return this;
        }

        public Builder sweepAngleTail(float sweepAngleTail) {
            this.sweepAngleTail = sweepAngleTail;
            return this;
        }

        public Builder sweepAngleHead(float sweepAngleHead) {
            this.sweepAngleHead = sweepAngleHead;
            return this;
        }

        public Builder animDuration(long animDuration) {
            this.animDuration = animDuration;
            return this;
        }

        /**
         * Each call returns a new instance from the builder's current values.
         */
        public VCircularIndicatorMetaData build() {
            return new VCircularIndicatorMetaData(this);
        }
    }
}
