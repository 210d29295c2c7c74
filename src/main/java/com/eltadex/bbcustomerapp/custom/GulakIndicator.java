/*
 * Horizontal row of up to four dot images that follows a ViewPager and writes a swipe-for-more
 * label with the page number. setViewPager must be called once the pager has its adapter: it reads
 * the page count, adds the dots, registers the page listener and writes the first label. Dots are
 * found by the view ids 0 to 3 that addIndicator gives them, and the listener maps each page to
 * one dot, holding the selection on the third dot while more pages follow past the fourth.
 */
package com.eltadex.bbcustomerapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.eltadex.bbcustomerapp.R;
import com.wdullaer.materialdatetimepicker.Utils;

public class GulakIndicator extends LinearLayout {
    private Context context;
    private ViewPager viewPager;
    private int count;
    private TextView txtCount, txtTitle;

    public GulakIndicator(Context context) {
        super(context);
        init(context);
    }

    public GulakIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GulakIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GulakIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager, TextView txtCount, TextView txtTitle) {
        this.viewPager = viewPager;
        this.txtCount = txtCount;
        this.txtTitle = txtTitle;
        // The adapter must already be set; count is read once here, so pages added later change
        // neither the dots nor the label.
        count = viewPager.getAdapter().getCount();
        setAdapter();
        // The label starts on page 1, e.g. six pages give the swipe_for_more text followed by
        // (1/6).
        this.txtCount.setText(context.getResources().getString(R.string.swipe_for_more) + " (1/" + count + ")");
    }

    private void setAdapter() {
        // Caps the dots at four: six pages give four dots, three pages give three.
        if (count > 4) {
            addIndicator(4);
        } else {
            addIndicator(count);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the dot index (0 to 3) that is currently selected, not a page index.
            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Makes the page one-based for the label and the tests below, e.g. page index 4
                // becomes 5.
                ++position;
                txtCount.setText(context.getResources().getString(R.string.swipe_for_more) + " (" + position + "/" + count + ")");
                // at most four indicators exist; while more pages follow, the selection stays on the third one
                if ((count - position) >= 1 & position >= 4) {
                    // Traced with six pages: pages 1 to 3 select dots 0 to 2; arriving on page 4
                    // from page 3 only records dot 2, which is already selected, so no background
                    // changes, and page 5 leaves it too.
                    if (position == 4 & lastPosition < 3) {
                        lastPosition = 2;
                    } else if (lastPosition == 3) {
                        // Coming back from the last page, which shows dot 3, to a middle page
                        // moves the selection to dot 2, e.g. page 6 to page 5 of six.
                        unselectIndicator(lastPosition);
                        selectIndicator(2);
                        lastPosition = 2;
                    }
                } else {
                    // Reached on pages 1 to 3 and on the last page: a last page beyond the third
                    // maps to dot 3 (page 6 of 6, or page 4 of 4), and page n up to 3 maps to dot
                    // n-1.
                    if (position > 3) {
                        position = 3;
                    } else {
                        --position;
                    }
                    // Unselecting before selecting leaves one highlighted dot; when both indexes
                    // match, the select call wins.
                    unselectIndicator(lastPosition);
                    selectIndicator(position);
                    lastPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Selects the first dot only when one exists; with an empty adapter no view has id 0
        // and findViewById would return null.
        if (count > 0) {
            selectIndicator(0);
        }
    }

    private void unselectIndicator(int id) {
        // The id is a dot index; findViewById finds it only because addIndicator set ids 0 to 3,
        // so callers must pass an index of an existing dot.
        findViewById(id).setBackground(context.getResources().getDrawable(R.drawable.indicator_unselected));
    }

    private void selectIndicator(int id) {
        findViewById(id).setBackground(context.getResources().getDrawable(R.drawable.indicator_selected));
    }

    /**
     * This count parameter is the number of dots to create and shadows the page count field.
     */
    private void addIndicator(int count) {
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            // Using the loop index as id is what lets selectIndicator and unselectIndicator reach
            // each dot through findViewById.
            imageView.setId(i);
            imageView.setBackground(context.getResources().getDrawable(R.drawable.indicator_unselected));
            // Each dot is 20 by 8 dp with a 4 dp right margin, converted to pixels for the screen
            // density.
            LayoutParams params = new LayoutParams(Utils.dpToPx(20, context.getResources()), Utils.dpToPx(8, context.getResources()));
            params.rightMargin = Utils.dpToPx(4, context.getResources());
            imageView.setLayoutParams(params);
            addView(imageView);
        }
    }
}
