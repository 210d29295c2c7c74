/*
 * A RelativeLayout header bar with a title and a left and right VSecondaryButton, set up from XML
 * attributes and changeable later through the VHeaderView setters. Construction inflates the
 * layout, wires click forwarding, reads the styled attributes into a VHeaderMetaData object, then
 * applies that data to the child views. The metadata object also holds the current state: each
 * colour setter writes to both the view and the metadata, and the content setters read the stored
 * colours back, so a newly set icon or text gets the current colour. Clicks go to an optional
 * HeaderItemClickListener and are dropped while none is set.
 */
package com.pelvinex.mvisa.controls.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.button.VSecondaryButton;
import com.pelvinex.mvisa.controls.models.VHeaderMetaData;

/**
 * A custom view to represent the V header section view on the pages. A full fledged layout where consumers can customize the
 * properties of the object to get the desired result.
 *
 */
public class VHeader extends RelativeLayout implements VHeaderView{
    private TextView mVHeaderTitle;
    private VSecondaryButton mRightButton, mLeftButton;
    /**
     * Holds the attribute values and the latest colours set; the content setters read colours from
     * here, so it must exist before any of them runs.
     */
    private VHeaderMetaData mVHeaderMetaData;
    /**
     * May be null; a click that arrives while it is null does nothing.
     */
    private HeaderItemClickListener mHeaderItemClickListener;

    /**
     * Passes null attrs, so every value comes from the theme or from the defaults chosen in
     * setUpHeaderMetaData.
     */
    public VHeader(Context context) {
        super(context);
        initialize(context, null);
    }

    public VHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    /**
     * Initialize the different components of the header
     * @param context
     * @param attrs
     */
    private void initialize(Context context, AttributeSet attrs) {
        // The order matters: the child views must be found before listeners are attached to them,
        // and the metadata must be read before setContents uses it, or a NullPointerException
        // follows.
        setUpLayout(context);
        setCallbackListeners();
        setUpHeaderMetaData(context,attrs);
        setContents();
    }

    /**
     * Sets the listener for listening to various user clicks on the icons. The View will only notify the clients
     */
    private void setCallbackListeners(){
        // The listener field is read on each click, not captured here, so a listener set after
        // construction still receives clicks.
        mLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHeaderItemClickListener != null){
                    mHeaderItemClickListener.onLeftButtonClick();
                }
            }
        });

        mRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mHeaderItemClickListener != null){
                    mHeaderItemClickListener.onRightButtonClick();
                }
            }
        });
    }

    /**
     * Inflates the view and gives references to the objects on the layout
     * @param context
     */
    private void setUpLayout(Context context) {
        // Inflating with this header as root adds the layout's views as its children, so the
        // findViewById calls below search them.
        inflate(context, R.layout.v_header,this);
        mRightButton = (VSecondaryButton) findViewById(R.id.rightHeaderButton);
        mLeftButton = (VSecondaryButton) findViewById(R.id.headerLeftButton);
        mVHeaderTitle = (TextView) findViewById(R.id.headerTitle);
    }

    private void setUpHeaderMetaData(Context context, AttributeSet attrs) {
        // Missing string or drawable attributes come back as null; each colour attribute falls
        // back to a project colour resource.
        TypedArray attribs = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.VHeader, 0 ,0);
        mVHeaderMetaData = new VHeaderMetaData();
        mVHeaderMetaData.setHeaderTitle(attribs.getString(R.styleable.VHeader_headerTitleText));
        mVHeaderMetaData.setHeaderLeftIcon(attribs.getDrawable(R.styleable.VHeader_headerLeftIcon));
        mVHeaderMetaData.setHeaderRightIcon(attribs.getDrawable(R.styleable.VHeader_headerRightIcon));
        mVHeaderMetaData.setHeaderRightText(attribs.getString(R.styleable.VHeader_headerRightText));
        mVHeaderMetaData.setHeaderTitleTextColor(attribs.getColor(R.styleable.VHeader_headerTitleTextColor, getResources().getColor(R.color.default_hint_text_color)));
        mVHeaderMetaData.setRightButtonBackgroundPressedColor(attribs.getColor(R.styleable.VHeader_headerRightButtonBackgroundColorPressed,getResources().getColor(R.color.v_secondary_button_icon_only_pressed)));
        mVHeaderMetaData.setLeftButtonBackgroundPressedColor(attribs.getColor(R.styleable.VHeader_headerLeftButtonBackgroundColorPressed,getResources().getColor(R.color.v_secondary_button_icon_only_pressed)));
        mVHeaderMetaData.setRightButtonTextColor(attribs.getColor(R.styleable.VHeader_headerRightButtonTextColor, getResources().getColor(R.color.v_button_text)));
    }

    /**
     * The left button shows only when an icon is present. The right button prefers the icon: if
     * both an icon and text are set, the text is ignored, and if neither is set the button is
     * hidden. An empty title leaves the title view as inflated.
     */
    private void setContents() {
        if(mVHeaderMetaData.getHeaderLeftIcon() != null){
            setHeaderLeftIcon(mVHeaderMetaData.getHeaderLeftIcon());
        } else {
            showHeaderLeftButton(false);
        }

        if(!isEmpty(mVHeaderMetaData.getHeaderTitle())){
            setHeaderTitle(mVHeaderMetaData.getHeaderTitle());
        }

        if(mVHeaderMetaData.getHeaderRightIcon() != null){
            setHeaderRightIcon(mVHeaderMetaData.getHeaderRightIcon());
        } else if(!isEmpty(mVHeaderMetaData.getHeaderRightText())){
            setHeaderRightText(mVHeaderMetaData.getHeaderRightText());
        } else {
            showHeaderRightButton(false);
        }
    }

    /**
     * Null and zero-length both count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String str){
        return str == null || str.length() == 0;
    }

    @Override
    public void setHeaderTitle(String headerTitle) {
        mVHeaderTitle.setText(headerTitle);
        setHeaderTitleTextColor(mVHeaderMetaData.getHeaderTitleTextColor());
        showHeaderTitle(true);
    }

    @Override
    public void setHeaderTitleTextColor(int color) {
        mVHeaderTitle.setTextColor(color);
        mVHeaderMetaData.setHeaderTitleTextColor(color);
    }

    @Override
    public void setHeaderRightIcon(Drawable icon) {
        mRightButton.setButtonContents(icon,null);
        setRightButtonIconPressedBackgroundColor(mVHeaderMetaData.getRightButtonBackgroundPressedColor());
        showHeaderRightButton(true);
    }

    @Override
    public void setHeaderLeftIcon(Drawable icon) {
        mLeftButton.setButtonContents(icon,null);
        setLeftButtonIconPressedBackgroundColor(mVHeaderMetaData.getLeftButtonBackgroundPressedColor());
        showHeaderLeftButton(true);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no space in the RelativeLayout; the same
     * holds for the two helpers below.
     */
    private void showHeaderRightButton(boolean show) {
        if(show) {
            mRightButton.setVisibility(VISIBLE);
        } else {
            mRightButton.setVisibility(GONE);
        }
    }

    private void showHeaderLeftButton(boolean show) {
        if(show) {
            mLeftButton.setVisibility(VISIBLE);
        } else {
            mLeftButton.setVisibility(GONE);
        }
    }

    private void showHeaderTitle(boolean show) {
        if(show) {
            mVHeaderTitle.setVisibility(VISIBLE);
        } else {
            mVHeaderTitle.setVisibility(GONE);
        }
    }

    public void setHeaderItemClickListener(HeaderItemClickListener headerItemClickListener) {
        mHeaderItemClickListener = headerItemClickListener;
    }

    /**
     * Each method matches one header button and is called from that button's click listener.
     */
    public interface HeaderItemClickListener{
        void onLeftButtonClick();

        void onRightButtonClick();
    }

    @Override
    public void setHeaderRightText(String headerRightText) {
        // Sets the text with a null icon, then reapplies the stored text colour, which replaces
        // any icon set earlier.
        mRightButton.setButtonContents(null,headerRightText);
        setRightButtonTextColor(mVHeaderMetaData.getRightButtonTextColor());
        showHeaderRightButton(true);
    }

    @Override
    public void setLeftButtonIconPressedBackgroundColor(int backgroundColor) {
        // Only the middle argument carries the value. Storing it in the metadata lets
        // setHeaderLeftIcon apply it again.
        mLeftButton.setButtonUI(0, backgroundColor, 0);
        mVHeaderMetaData.setLeftButtonBackgroundPressedColor(backgroundColor);
    }

    @Override
    public void setRightButtonIconPressedBackgroundColor(int backgroundColor) {
        mRightButton.setButtonUI(0, backgroundColor, 0);
        mVHeaderMetaData.setRightButtonBackgroundPressedColor(backgroundColor);
    }

    @Override
    public void setRightButtonTextColor(int backgroundColor) {
        // The value goes in as the third argument of setButtonUI. It is stored as the right
        // button's text colour, which setHeaderRightText applies again.
        mRightButton.setButtonUI(0, 0, backgroundColor);
        mVHeaderMetaData.setRightButtonTextColor(backgroundColor);
    }
}
