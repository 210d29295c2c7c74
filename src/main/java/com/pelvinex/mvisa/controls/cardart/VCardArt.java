/*
 * Shows a card image with up to three logos on top, keeping the control at an 8:5 aspect ratio.
 * Callers pass a VCardArtMetaData to setCardLayer, which stores it, loads the image and logos into
 * the views in updateUI, and asks for a new layout. onMeasure then works out the height, the logo
 * size limits, the margins and the corner radius from the measured width. The radius field is
 * shared: updateViewBg recomputes it on every measure, and both the rounded image and the gradient
 * background use it, so their corners match. A click anywhere on the control goes to an optional
 * OnCardArtClickedListener.
 */
package com.pelvinex.mvisa.controls.cardart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.helper.VViewUtils;

/**
 * <p>
 * VCardArt a base control that represents a variety of display options for a particular generated card design
 * Used for displaying the card image for the user.
 * </p>
 */
public class VCardArt extends RelativeLayout implements VCardArtView {

    private ImageView mCardImageLayer;
    private ImageView mPrimaryIv;
    private ImageView mSecIv;
    private ImageView mNetworkIv;
    /**
     * Corner radius in pixels. It is 30 only until the first measure; after that updateViewBg sets
     * it to 4% of the width. getRoundedBitMap uses whatever value it holds at that moment.
     */
    private float radius = 30;
    /**
     * The last non-null data given to setCardLayer. While it is null, updateViewBg falls back to
     * color 0.
     */
    private VCardArtMetaData metaData;
    private Context mContext;
    private OnCardArtClickedListener mOnCardArtClickedListener;

    public interface OnCardArtClickedListener {
        void onCardArtClicked();
    }

    public void setOnCardArtClickedListener(OnCardArtClickedListener onCardArtClickListener) {
        this.mOnCardArtClickedListener = onCardArtClickListener;
    }

    public VCardArt(Context context) {
        this(context, null);
    }

    public VCardArt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCardArt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        invalidate();
        requestLayout();
        // Inflating attaches the layout's children to this view, so it must come before the
        // findViewById lookups below.
        inflate(mContext, R.layout.v_card_art_view, this);
        mCardImageLayer = findViewById(R.id.v_iv_card_art_bg);
        mPrimaryIv = findViewById(R.id.v_iv_issuer_logo_primary);
        mSecIv = findViewById(R.id.v_iv_issuer_logo_secondary);
        mNetworkIv = findViewById(R.id.v_iv_issuer_logo_network);
        // The listener field is read at click time, so a listener set after construction still
        // receives clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnCardArtClickedListener != null) {
                    mOnCardArtClickedListener.onCardArtClicked();
                }

            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Card keeps a fixed 8:5 aspect ratio; logo sizes and margins scale with it
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer maths truncates. For example, width 800 gives height 500 and gap 56, and width
        // 801 gives 4005 / 8 = 500.
        int height = width * 5 / 8;
        int gap = (int) (width * 0.07);

        // Primary and secondary logos are capped at 23% of width and height, which is 184 by 115
        // for width 800. The network logo gets the same width cap but only 10% of the height,
        // which is 50.
        int primaryWidth = (int) (width * 0.23);
        int primaryHeight = (int) (height * 0.23);
        int secHeight = (int) (height * 0.1);

        // This sets the radius that the rounded image uses, so the image's corners are brought in
        // line with it right after.
        updateViewBg(mCardImageLayer, width, height);
        // Only a RoundedBitmapDrawable is adjusted. A null image or any other drawable is left as
        // it is.
        if (mCardImageLayer != null && mCardImageLayer.getDrawable() instanceof RoundedBitmapDrawable) {
            ((RoundedBitmapDrawable) mCardImageLayer.getDrawable()).setCornerRadius(radius);
        }

        if (mPrimaryIv != null) {
            mPrimaryIv.setMaxWidth(primaryWidth);
            mPrimaryIv.setMaxHeight(primaryHeight);
            // The cast holds because children of a RelativeLayout carry
            // RelativeLayout.LayoutParams, which extends MarginLayoutParams.
            ViewGroup.MarginLayoutParams mvpLayoutParams = (ViewGroup.MarginLayoutParams) mPrimaryIv.getLayoutParams();
            mvpLayoutParams.topMargin = gap;
            mvpLayoutParams.leftMargin = gap;
            mPrimaryIv.setLayoutParams(mvpLayoutParams);
        }

        if (mSecIv != null) {
            mSecIv.setMaxWidth(primaryWidth);
            mSecIv.setMaxHeight(primaryHeight);
            ViewGroup.MarginLayoutParams mvpLayoutParams = (ViewGroup.MarginLayoutParams) mSecIv.getLayoutParams();
            // The secondary logo is inset from the top-right corner. The primary logo uses the
            // top-left corner and the network logo the bottom-right.
            mvpLayoutParams.topMargin = gap;
            mvpLayoutParams.rightMargin = gap;
            mSecIv.setLayoutParams(mvpLayoutParams);
        }

        if (mNetworkIv != null) {
            mNetworkIv.setMaxWidth(primaryWidth);
            mNetworkIv.setMaxHeight(secHeight);
            ViewGroup.MarginLayoutParams mvpLayoutParams = (ViewGroup.MarginLayoutParams) mNetworkIv.getLayoutParams();
            mvpLayoutParams.bottomMargin = gap;
            mvpLayoutParams.rightMargin = gap;
            mNetworkIv.setLayoutParams(mvpLayoutParams);
        }

        // Only the size of the incoming width spec is used and its mode is dropped. Both
        // dimensions are forced to EXACTLY, so children are laid out in width by width*5/8
        // whatever height the parent offers.
        int newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(newWidthSpec, newHeightSpec);
    }

    /**
     * Facade for Visa Card art parts, sets values to views from meta data object
     *
     * @param metaData
     */
    @Override
    public void setCardLayer(VCardArtMetaData metaData) {
        // A null argument is ignored, so the previous data and images stay in place.
        if (metaData != null) {
            this.metaData = metaData;
            updateUI();
            // A new layout reruns onMeasure, which rebuilds the background with the new default
            // color and re-rounds the image.
            requestLayout();
        }

    }

    private void updateUI() {

        // When there is no image layer, the image is cleared so the background color shows
        // through. If the bitmap conversion yields null, the old image stays.
        if (metaData != null && metaData.getImageLayer() != null) {
            Bitmap cardBitMap = VViewUtils.drawableToBitmap(metaData.getImageLayer());
            Drawable roundedBitMap = getRoundedBitMap(cardBitMap);
            if (roundedBitMap != null) {
                mCardImageLayer.setImageDrawable(roundedBitMap);
            }

        } else {
            mCardImageLayer.setImageDrawable(null);
        }

        // A null logo does not hide its view or clear its previous drawable. It only skips the
        // update.
        if (mPrimaryIv != null && metaData.getPrimaryLogo() != null) {
            mPrimaryIv.setVisibility(View.VISIBLE);
            mPrimaryIv.setImageDrawable(metaData.getPrimaryLogo());
        }

        if (mSecIv != null && metaData.getSecondaryLogo() != null) {
            mSecIv.setVisibility(View.VISIBLE);
            mSecIv.setImageDrawable(metaData.getSecondaryLogo());
        }

        if (mNetworkIv != null && metaData.getNetworkLogo() != null) {
            mNetworkIv.setVisibility(View.VISIBLE);
            mNetworkIv.setImageDrawable(metaData.getNetworkLogo());
        }
    }

    /**
     * Returns null for a null bitmap, and updateUI treats that as "keep the current image".
     */
    private Drawable getRoundedBitMap(Bitmap bitmap) {
        Drawable roundedBitmapDrawable = null;
        if (bitmap != null) {
            RoundedBitmapDrawable roundedDrawable =
                    RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            roundedDrawable.setCornerRadius(radius);
            roundedBitmapDrawable = roundedDrawable;
        }
        return roundedBitmapDrawable;
    }

    /**
     * Sets the view background to Base control, based on the measurement width and height
     * The corner radius is 4% of the measured width
     */
    private void updateViewBg(View view, int measuredWidth, int measureHeight) {
        // Set before the view null check, so the shared radius is updated even without a view. For
        // example, width 800 gives radius 32.
        radius = measuredWidth * 0.04F;
        if (view != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(radius);
            // ARGB 0 is fully transparent. It is used when there is no metaData or when its color
            // is 0.
            int bgColorDefault = 0;
            if (metaData != null && metaData.getDefaultBgColor() != 0) {
                bgColorDefault = metaData.getDefaultBgColor();
            }
            drawable.setColor(bgColorDefault);
            drawable.setSize(measuredWidth, measureHeight);
            // A new GradientDrawable is built on every measure pass.
            view.setBackground(drawable.mutate());
        }
    }
}
