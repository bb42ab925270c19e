/*
 * Arranges tag views in rows that wrap when a row runs out of width. populateViews rebuilds the
 * children from a TagAdapter, either inflating the built-in tag layout or using the adapter's own
 * views, and wires their inner text views to this class's click handlers. onMeasure records the
 * children in childViews and textViews, then layoutFlow computes each child's rectangle into
 * viewBounds and sums contentWidth and contentHeight. onLayout only applies those stored
 * rectangles, so it depends on a measure pass running first.
 */
package com.fenmemex.jiaxiaoshu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmemex.jiaxiaoshu.R;
import com.fenmemex.jiaxiaoshu.tools.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LaybelLayout extends ViewGroup implements View.OnClickListener, View.OnLongClickListener {

    private List<View> childViews = new ArrayList<>();
    private List<View> textViews = new ArrayList<>();
    private Map<View, ChildBounds> viewBounds = new HashMap<>();

    private TagAdapter adapter;
    private OnTagActionListener listener;

    private static final String TAG = "LaybelLayout";
    private int contentWidth;
    private int contentHeight;
    private int linePadding;
    /** Each layout's own attribute, handed to the adapter it is given. */
    private boolean showAddTag;
    private int gravity;
    private int backgroundRes;
    private int maxLines;

    public LaybelLayout(Context context) {
        this(context, null);
    }

    public LaybelLayout(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
    }

    public LaybelLayout(Context context, AttributeSet attribute, int defStyleAttr) {
        super(context, attribute, defStyleAttr);
        readAttributes(attribute);
    }

    private void readAttributes(AttributeSet attribute) {
        TypedArray arr = getContext().obtainStyledAttributes(attribute, R.styleable.LaybelLayout);
        // Attributes are read by index into the R.styleable.LaybelLayout array, so these indices
        // must match that array's order; dp values become pixels here.
        linePadding = dpToPx(arr.getInt(0, 0));
        showAddTag = arr.getBoolean(4, true);
        gravity = dpToPx(arr.getInt(2, 0));
        backgroundRes = arr.getResourceId(1, R.drawable.select_bg_blue_bg);
        arr.recycle();
    }

    /**
     * Does nothing until an adapter is set, and each run clears the children and every cached list
     * and map before rebuilding.
     */
    private void populateViews() {
        if (null != adapter) {
            // This first newView call only tests for null, and the view it returns is discarded.
            if (null == adapter.newView()) {
                generateDefaultViews();
            } else {
                removeAllViews();
                viewBounds.clear();
                childViews.clear();
                textViews.clear();
                for (int count = 0; count < adapter.getCount(); count++) {
                    View view = adapter.newView();
                    // Adapter views must carry MarginLayoutParams or none at all; with none, the
                    // margin-capable default params are used.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = (ViewGroup.MarginLayoutParams) generateDefaultLayoutParams();
                    }
                    adapter.bindView(view, adapter.getItem(count));
                    addView(view, layoutParams);
                }
            }
            // Every child must contain both afdt_add_tv and afdt_tv, because findViewById on a
            // child without them gives null and the listener call then fails.
            if (null != listener) {
                for (int count = 0; count < getChildCount(); count++) {
                    getChildAt(count).findViewById(R.id.afdt_add_tv).setOnClickListener(this);
                    getChildAt(count).findViewById(R.id.afdt_tv).setOnClickListener(this);
                    getChildAt(count).findViewById(R.id.afdt_tv).setOnLongClickListener(this);
                }
            }
        }
    }

    /**
     * Inflates one tag view per getCount() with 5dp side margins. Example: items [a, b] with
     * showAddTag gives a count of 3, so children 0 and 1 show a and b, and child 2 hides its text
     * view and shows the fixed add label instead.
     */
    private void generateDefaultViews() {
        if (null != adapter) {
            LogUtil.log("generateDefaultView   " + adapter.getCount());
            removeAllViews();
            viewBounds.clear();
            childViews.clear();
            textViews.clear();

            for (int i = 0; i < adapter.getCount(); i++) {
                View view = View.inflate(getContext(), R.layout.adapter_feedbackdetail_tag, null);
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) generateDefaultLayoutParams();
                p.leftMargin = dpToPx(5);
                p.rightMargin = dpToPx(5);
                TextView addTv = (TextView) view.findViewById(R.id.afdt_add_tv);
                TextView tv = (TextView) view.findViewById(R.id.afdt_tv);
                if (i < adapter.getCount() - 1) {
                    tv.setText(adapter.getItem(i));
                } else {
                    if (showAddTag) {
                        addTv.setText("添加标签");
                        addTv.setVisibility(VISIBLE);
                        tv.setVisibility(GONE);
                    } else {
                        tv.setText(adapter.getItem(i));
                    }
                }
                // The selected state is only set when no add tag is shown.
                if (!showAddTag) {
                    tv.setSelected(true);
                }
                addView(view, p);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Populating on attach rebuilds any views made by setAdapter before the layout reached a
        // window.
        populateViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This provisional measure sets the getMeasuredWidth() value that the overflow check and
        // layoutFlow read below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The totals restart from the padding on every pass, and layoutFlow adds the rows onto
        // them.
        contentWidth = getPaddingLeft() + getPaddingRight();
        contentHeight = getPaddingTop() + getPaddingBottom();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams p = (MarginLayoutParams) child.getLayoutParams();
            // A child wider than one row has its width param clamped and is measured again.
            // Example: measured width 300, padding 10+10, margins 5+5 and a child of 290 give 320
            // > 300, so p.width becomes 270; the change stays on the child's params.
            if (p.leftMargin + child.getMeasuredWidth() + p.rightMargin + getPaddingLeft() + getPaddingRight() > getMeasuredWidth()) {
                p.width = getMeasuredWidth() - p.leftMargin - p.rightMargin - getPaddingLeft() - getPaddingRight();
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            // Children are added in child order, so textViews holds each child's afdt_tv at that
            // child's position; onClick uses this index as the position.
            if (!childViews.contains(child)) {
                textViews.add(child.findViewById(R.id.afdt_tv));
                childViews.add(child);
            }
        }
        layoutFlow();

        // With one side EXACTLY, the other side takes the content size. With both EXACTLY, the
        // size from the first super call stands.
        if (widthMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
            if (widthMode != MeasureSpec.EXACTLY) {
                setMeasuredDimension(contentWidth, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            } else if (heightMode != MeasureSpec.EXACTLY) {
                setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), contentHeight);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Places children left to right and starts a new row when a child's width with margins exceeds
     * what is left on the row. Example: 200px available and children 90px wide with margins put
     * two on the first row, leaving 20; the third starts row two.
     */
    private void layoutFlow() {
        int left = 0;
        int lineWidth = 0;
        boolean linefeed = true;
        int top = 0;
        int lineRemainWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int lineHeight = 0;

        for (int i = 0; i < childViews.size(); i++) {
            View child = childViews.get(i);
            MarginLayoutParams margin = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + margin.leftMargin + margin.rightMargin;

            if (childWidth > lineRemainWidth) {
                top += lineHeight;
                lineHeight = 0;
                lineRemainWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                linefeed = true;
            }
            if (linefeed) {
                left = getPaddingLeft() + margin.leftMargin;
                linefeed = false;
                // This records the width of the row just finished; for the first child lineWidth
                // is still 0.
                contentWidth = Math.max(contentWidth, lineWidth + getPaddingLeft() + getPaddingRight());
                lineWidth = childWidth;
            } else {
                View prev_child = childViews.get(i - 1);
                MarginLayoutParams prev_p = (MarginLayoutParams) prev_child.getLayoutParams();
                // Each later child starts after the previous child's right edge and right margin,
                // plus its own left margin.
                left = left + prev_child.getMeasuredWidth() + prev_p.rightMargin + margin.leftMargin;
                lineWidth = lineWidth + childWidth;
            }
            // Rectangles are in this view's coordinates, with padding, linePadding and the top
            // margin already included.
            int t = top + getPaddingTop() + linePadding + margin.topMargin;
            int l = left;
            int r = l + child.getMeasuredWidth();
            int b = t + child.getMeasuredHeight();
            // a line is as tall as its tallest child
            lineHeight = Math.max(lineHeight, linePadding * 2  + margin.topMargin + child.getMeasuredHeight() + margin.bottomMargin);
            lineRemainWidth -= childWidth;
            if (viewBounds.containsKey(child)) {
                viewBounds.remove(child);
            }
            viewBounds.put(child, new ChildBounds(l, t, r, b));
        }

        // The last line counts too. This adds to the vertical padding set in onMeasure.
        // layoutFlow must run only after contentHeight has been reset there.
        contentWidth = Math.max(contentWidth, lineWidth + getPaddingLeft() + getPaddingRight());
        contentHeight += top + lineHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The arguments are ignored because layoutFlow already stored final positions relative to
        // this view.
        for (View child : viewBounds.keySet()) {
            ChildBounds childBounds = viewBounds.get(child);
            child.layout(childBounds.left, childBounds.top, childBounds.right, childBounds.bottom);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children must get MarginLayoutParams because populateViews, onMeasure and layoutFlow all
        // cast to that type.
        return new MarginLayoutParams(super.generateDefaultLayoutParams());
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. Example: 5dp at density 2.75
        // gives 13.75 + 0.5 = 14.25, which becomes 14.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTagActionListener {
        void onAddClick();

        void onItemLongClick(View v, int position);

        void onItemClick(View v, int position);
    }

    @Override
    public void onClick(View v) {
        if (null != listener) {
            // The add label is not in textViews, so it maps to onAddClick with no position.
            if (v.getId() == R.id.afdt_add_tv) {
                listener.onAddClick();
            } else if (v.getId() == R.id.afdt_tv) {
                // textViews is filled in onMeasure, so a view that has not been measured yet gives
                // indexOf -1.
                listener.onItemClick(v, textViews.indexOf(v));
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != listener) {
            listener.onItemLongClick(v, textViews.indexOf(v));
            // The long click is consumed only when a listener is set.
            return true;
        }
        return false;
    }

    public void setLinePadding(int dp) {
        // Stored in pixels; it takes effect on the next measure pass.
        this.linePadding = dpToPx(dp);
    }

    public void setAdapter(TagAdapter adapter) {
        LogUtil.log("public void setAdapter(Adapter adapter)   " + adapter.items);
        this.adapter = adapter;
        // With the flag copied over, getCount includes one extra slot for the add tag.
        adapter.showAddTag = showAddTag;
        // Each population replaces the views before. Attaching to a window populates the layout
        // again.
        populateViews();
    }

    public void setOnItemClickListener(OnTagActionListener listener) {
        this.listener = listener;
        // Views already populated get the listener too.
        populateViews();
    }

    /**
     * A child's pixel rectangle, computed during measure and applied in onLayout.
     */
    private static final class ChildBounds {
        int left;
        int top;
        int right;
        int bottom;

        ChildBounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public static class TagAdapter {
        private List<String> items;
        /**
         * Overwritten by setAdapter with the owning layout's attribute.
         */
        private boolean showAddTag = true;

        public TagAdapter(List<String> items) {
            this.items = items;
        }

        public TagAdapter(String... items) {
            // Arrays.asList gives a fixed-size list backed by the array, so items cannot be added
            // to or removed from the list that getItems returns.
            this.items = Arrays.asList(items);
        }


        public List<String> getItems() {
            return items;
        }

        public int getCount() {
            // Example: three items with showAddTag give 4, without it 3, and a null list gives 0.
            return items == null ? 0 : (showAddTag ? items.size() + 1 : items.size());
        }

        public String getItem(int position) {
            return items == null ? "" : items.get(position);
        }

        /**
         * Returns a custom view for an item; null makes the layout inflate its default tag views.
         */
        public View newView() {
            return null;
        }

        /**
         * No-op hook; populateViews calls it once for each custom view, with that position's item
         * text.
         */
        public void bindView(View view, String text) {

        }
    }
}
