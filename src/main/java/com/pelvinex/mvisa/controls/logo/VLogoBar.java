/*
 * A custom layout that shows up to seven logo icons, a more button and a bottom row, acting as the
 * ILogoBarView for a LogoBarViewPresenter. When built, it inflates its layout, collects the icon
 * views in order, reads seven icon drawables from XML attributes and has the presenter load them.
 * Tapping the logo area asks the presenter to open or close the bottom row, then passes the tap to
 * any listener set through setOnClickListener. setCustomLogoList swaps in a new icon list later.
 */
package com.pelvinex.mvisa.controls.logo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvinex.mvisa.R;
import com.pelvinex.mvisa.controls.helper.DependencyInjector;
import com.pelvinex.mvisa.controls.models.VLogoBarMetaData;

import java.util.ArrayList;
import java.util.List;

public class VLogoBar extends RelativeLayout implements ILogoBarView {

    private LogoBarViewPresenter presenter;
    private List<ImageView> icons;
    private RelativeLayout bottomBar;
    private ImageButton more;
    private RelativeLayout rootLayout;
    private View.OnClickListener listener;
    private VLogoBarMetaData logoBarMetaData;

    /**
     * setUpLayout must run before initializeView. Loading the default icons calls back into
     * setIcon and showMoreLogoButton, and these need the icon list and more button that
     * setUpLayout finds.
     */
    public VLogoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = DependencyInjector.getLogoBarViewPresenter(this);
        setUpLayout(context);
        initializeView(context, attrs);
    }

    private void setUpLayout(Context context) {
        inflate(context, R.layout.mvisa_sdk_logo_bar, this);

        // List order sets the slot indices the presenter uses: logo1 is index 0 and logo7 is index
        // 6.
        icons = new ArrayList<>();
        icons.add((ImageView) findViewById(R.id.logo1));
        icons.add((ImageView) findViewById(R.id.logo2));
        icons.add((ImageView) findViewById(R.id.logo3));
        icons.add((ImageView) findViewById(R.id.logo4));
        icons.add((ImageView) findViewById(R.id.logo5));
        icons.add((ImageView) findViewById(R.id.logo6));
        icons.add((ImageView) findViewById(R.id.logo7));

        rootLayout = (RelativeLayout) findViewById(R.id.network_logos);
        rootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter acts first, so the listener sees the row already opened or closed.
                presenter.showHideBottomRow();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        more = (ImageButton) findViewById(R.id.more_button);
        bottomBar = (RelativeLayout) findViewById(R.id.bottom_row);
    }

    private void initializeView(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.VLogoBar);
        List<Drawable> drawables = new ArrayList<>();

        logoBarMetaData = new VLogoBarMetaData();

        // An icon attribute left unset yields null, which ends loading at that slot. For example,
        // setting only icon1 to icon3 fills three slots.
        drawables.add(styledAttributes.getDrawable(R.styleable.VLogoBar_icon1));
        drawables.add(styledAttributes.getDrawable(R.styleable.VLogoBar_icon2));
        drawables.add(styledAttributes.getDrawable(R.styleable.VLogoBar_icon3));
        drawables.add(styledAttributes.getDrawable(R.styleable.VLogoBar_icon4));
        drawables.add(styledAttributes.getDrawable(R.styleable.VLogoBar_icon5));
        drawables.add(styledAttributes.getDrawable(R.styleable.VLogoBar_icon6));
        drawables.add(styledAttributes.getDrawable(R.styleable.VLogoBar_icon7));
        logoBarMetaData.setDefaultIconList(drawables);
        presenter.loadDefaultIcons(logoBarMetaData);
    }

    @Override
    public void expandView() {
        bottomBar.setVisibility(VISIBLE);
        more.setVisibility(GONE);
    }

    @Override
    public void collapseView() {
        bottomBar.setVisibility(GONE);
        more.setVisibility(VISIBLE);
    }

    @Override
    public void resetView() {
        // Hides and clears every slot and the more button, but leaves the bottom row's visibility
        // as it was.
        for (ImageView icon : icons) {
            icon.setVisibility(GONE);
            icon.setImageDrawable(null);
        }
        more.setVisibility(GONE);
    }

    @Override
    public void showMoreLogoButton() {
        more.setVisibility(VISIBLE);
    }

    @Override
    public boolean isMoreButtonVisible() {
        return more.getVisibility() == VISIBLE;
    }

    @Override
    public boolean isBottomBarVisible() {
        return bottomBar.getVisibility() == VISIBLE;
    }

    @Override
    public boolean setIcon(int index, Drawable icon) {
        // Returning false for null tells the presenter to stop filling later slots.
        if (icon != null) {
            icons.get(index).setVisibility(VISIBLE);
            icons.get(index).setImageDrawable(icon);
            return true;
        } else {
            icons.get(index).setVisibility(GONE);
            return false;
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener is also kept so that taps on the inner logo area, which has its own click
        // handler, still reach it.
        super.setOnClickListener(listener);
        this.listener = listener;
    }


    /**
     * A null or empty list is ignored and the current icons stay. Otherwise all slots are cleared
     * and filled again from index 0.
     */
    public void setCustomLogoList(List<Drawable> drawables){
        logoBarMetaData.setConfiguredIconList(drawables);
        presenter.loadConfiguredIcons(logoBarMetaData);
    }
}
