/*
 * A horizontal row of equally weighted RippleTextView tabs built from an array of titles, with a
 * bottom divider, vertical separators and an optional underline indicator drawn in onDraw. A click
 * goes through TabClickListener, which finds the child index, to ItemClickHandler, which updates
 * selectedIndex, animates the indicator, notifies the outside listener and marks the tab selected.
 * While the indicator animates, offset runs from 0 to 1 and onDraw interpolates from the tab at
 * currentIndex to the one at selectedIndex; when it ends, currentIndex catches up and offset goes
 * back to 0.
 */
package com.lorvelia.wireless.designroot.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TTab extends LinearLayout {
    private static final int[] TEXT_COLOR_ATTRS = new int[]{
            android.R.attr.textColor};

    private float dividerHeight;
    private Paint dividerPaint;
    private int selectedIndex;
    private int currentIndex;
    private Paint indicatorPaint;
    private float indicatorHeight;
    private boolean indicatorEnabled;
    /**
     * True while the indicator animation runs; setItemSelect ignores calls during that time.
     */
    private boolean animating;
    /**
     * Indicator progress from the tab at currentIndex (0) to the one at selectedIndex (1), set
     * through setOffset by the ObjectAnimator.
     */
    private float offset;
    private int tabTextSize;
    private final int paddingA = 16;
    private final int paddingB = 16;
    private ColorStateList tabTextColor;
    private OnItemClickListener itemClickListener;
    private ItemClickHandler itemClickHandler;
    private TextView[] tabViews;
    private String[] titles;

    public TTab(Context context) {
        this(context, null);
    }

    public TTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Divider 0.5 dp, indicator 1.3 dp and text 16 sp, all converted to pixels.
        dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        indicatorHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.3f, getResources().getDisplayMetrics());
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

        // Reads only android:textColor from the layout attributes (none when built from code);
        // without it the tabs fall back to a fixed light color.
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_COLOR_ATTRS);
        tabTextColor = a.getColorStateList(0);
        if (tabTextColor == null) {
            tabTextColor = ColorStateList.valueOf(0xffe3e3e3);
        }
        a.recycle();
        init();
    }

    private void init() {
        setWillNotDraw(false);// 这个为了指示器线可以画出来

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(0xffdf3031);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(0xffe3e3e3);
        itemClickHandler = new ItemClickHandler();
        setGravity(Gravity.CENTER);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;// 当child count为0时,如果调用getChildAt强制拿child则会抛异常,所以直接return
        }
        int height = getHeight();
        int left;
        int right;
        View currentTab = this.getChildAt(currentIndex);
        left = currentTab.getLeft();
        right = currentTab.getRight();
        // Moving from a tab spanning 0..100 to one spanning 200..300, offset 0.25 puts the
        // indicator at 50..150.
        if (offset > 0) {
            View selectedTab = this.getChildAt(selectedIndex);
            left = (int) (offset * selectedTab.getLeft() + (1f - offset) * left);
            right = (int) (offset * selectedTab.getRight() + (1f - offset) * right);
        }
        // The divider spans the full width along the bottom edge.
        canvas.drawRect(0, height - dividerHeight, this.getWidth(), height, dividerPaint);
        if (indicatorEnabled) {
            canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
        }
        // Separators sit at equal fractions of the width, matching the equal layout weights; width
        // 1000 with 3 tabs puts lines at 333 and 666 after integer division.
        for (int i = 1; i < childCount; i++) {
            canvas.drawLine(getWidth() / childCount * i, 0, getWidth() / childCount * i, getHeight(), dividerPaint);
        }
    }

    /**
     * Child positions must match title indices, because click handling and setTabTitle locate tabs
     * by child index, so the tabs of earlier titles are removed first. Selection resets to the
     * first tab without animating.
     */
    public void setTitle(String[] titles) {
        this.titles = titles;
        // tabViews is indexed like titles and is what setTabDrawPoint reads.
        tabViews = new TextView[this.titles.length];
        removeAllViews();
        addTabViews();
        selectedIndex = 0;
        currentIndex = 0;
        setTabSelected(selectedIndex, true);
    }

    private void animateIndicator() {
        if (indicatorEnabled) {
            animating = true;
            // ObjectAnimator finds setOffset through the property name "offset", so renaming that
            // setter stops the animation.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "offset", 0, 1);
            oa.setDuration(150);
            oa.start();
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Resetting offset here matters because onDraw only interpolates while offset
                    // is above 0.
                    currentIndex = selectedIndex;
                    offset = 0;
                    invalidate();
                    animating = false;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void addTabViews() {
        // One listener is shared by all tabs; it tells them apart by child position.
        TabClickListener click = new TabClickListener();
        for (int i = 0; i < titles.length; i++) {
            TextView tabView = createTabView(getContext());
            tabView.setOnClickListener(click);
            tabView.setText(titles[i]);
            addView(tabView);
            tabViews[i] = tabView;
        }
    }

    public void setTabTitle(int index, String title) {
        // Indexes at or past the child count are ignored.
        if (index < getChildCount()) {
            ((TextView) getChildAt(index)).setText(title);
        }
    }

    /**
     * Every child is deselected before select is applied to the one at position, so an
     * out-of-range position or select false leaves all tabs unselected.
     */
    public void setTabSelected(int position, boolean select) {
        View child = getChildAt(position);
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            childAt.setSelected(false);
        }
        if (child != null) {
            child.setSelected(select);
        }
    }

    private TextView createTabView(Context context) {
        TextView tv;
        // Tabs must be RippleTextViews because setTabDrawPoint casts them.
        tv = new RippleTextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tv.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 splits the row evenly among the tabs.
        tv.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        tv.setTextColor(tabTextColor);
        return tv;
    }

    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    /**
     * Reads tabViews, so setTitle must have run and position must be within the titles.
     */
    public void setTabDrawPoint(int position, boolean isDraw) {
        ((RippleTextView) tabViews[position]).setDrawPoint(isDraw);
    }

    /**
     * Jumps straight to position with no animation and no outside listener call.
     */
    public void setItemSelect(int position) {
        if (!animating) {
            itemClickHandler.selectItem(position);
        }
    }

    public static interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The clicked view's child index becomes the tab position.
            for (int i = 0; i < getChildCount(); i++) {
                if (v == getChildAt(i)) {
                    itemClickHandler.onItemClick(v, i);
                    break;
                }
            }
        }
    }

    private class ItemClickHandler implements OnItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            // Clicking the tab that is already selected does nothing, including not calling the
            // outside listener.
            if (position != selectedIndex) {
                selectedIndex = position;
                animateIndicator();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
                setTabSelected(position, true);
            }
        }

        public void selectItem(int position) {
            selectedIndex = position;
            currentIndex = position;
            invalidate();
            setTabSelected(position, true);
        }
    }
}
