/*
 * Extends GridView so headers and footers span the full width. setAdapter wraps the caller's
 * adapter in WrapperAdapter, which reads the shared headers and footers lists to lay out header
 * rows, then item cells rounded up to whole rows, then footer rows. onMeasure passes the measured
 * column count to the wrapper, which renumbers positions when it changes.
 */
package com.callaza.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with full-width header and footer views. The adapter is wrapped: each header and
 * footer takes a whole row (the view in the first column, stretched to the grid's width, and
 * empty placeholders of the same height in the others), and the last row of items is padded.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final ArrayList<FullWidthView> headers = new ArrayList<>();
    private final ArrayList<FullWidthView> footers = new ArrayList<>();
    /**
     * Stays null until an adapter is set; until then addHeaderView and addFooterView only store
     * the view, and the wrapper picks it up once created.
     */
    private WrapperAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) {
        headers.add(new FullWidthView(v));
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public void addFooterView(View v) {
        footers.add(new FullWidthView(v));
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters the old wrapper from its adapter so that adapter's later changes stop
        // refreshing this grid.
        if (wrapper != null) wrapper.release();
        wrapper = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // GridView's own measure settles the real column count, so the count is passed on
        // afterwards; setNumColumns notifies only on a change, which keeps repeated measures from
        // looping.
        if (wrapper != null) wrapper.setNumColumns(columns());
    }

    private int columns() {
        // Clamps zero or negative counts to 1 so the wrapper never divides or takes a remainder by
        // zero.
        return Math.max(1, getNumColumns());
    }

    /** Holds a header or footer and measures to the grid's inner width. */
    private class FullWidthView extends FrameLayout {
        FullWidthView(View content) {
            super(content.getContext());
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // For example, a grid 1080 wide with 16 padding on each side gives 1048, forced
            // exactly; before the grid is measured the width is 0 and the given spec is kept.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** An empty cell as tall as its row's first view (or, with none given, as a sibling item). */
    private class Placeholder extends View {
        private final View rowLead;

        Placeholder(Context context, View rowLead) {
            super(context);
            this.rowLead = rowLead;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            // Header and footer cells size to their row's view. Padding cells have no row view, so
            // they borrow the height of the first item cell found among the grid's children and
            // stay 0 if there is none.
            if (rowLead != null) {
                height = rowLead.getMeasuredHeight();
            } else {
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    ViewGroup grid = (ViewGroup) parent;
                    for (int i = 0; i < grid.getChildCount() && height == 0; i++) {
                        View c = grid.getChildAt(i);
                        if (!(c instanceof Placeholder) && !(c instanceof FullWidthView)) {
                            height = c.getMeasuredHeight();
                        }
                    }
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class WrapperAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        private int numColumns = 1;
        /**
         * Forwards the wrapped adapter's changes so the grid recounts positions.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        WrapperAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        void setNumColumns(int n) {
            if (n != numColumns) {
                numColumns = n;
                notifyDataSetChanged();
            }
        }

        private int headerCells() {
            return headers.size() * numColumns;
        }

        private int itemCells() {
            int n = adapter.getCount();
            // Rounds up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells, two of
            // them padding.
            return (n + numColumns - 1) / numColumns * numColumns;
        }

        @Override
        public int getCount() {
            // With 1 header, 7 items, 1 footer and 3 columns this gives 3 + 9 + 3 = 15 positions.
            return headerCells() + itemCells() + footers.size() * numColumns;
        }

        /** Index into the wrapped adapter, or -1 for a header, footer or padding cell. */
        private int itemIndex(int position) {
            int i = position - headerCells();
            // In that example positions 3 to 9 map to items 0 to 6, and padding positions 10 and
            // 11 give -1.
            return i >= 0 && i < adapter.getCount() ? i : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int i = itemIndex(position);
            return i >= 0 && adapter.isEnabled(i);
        }

        @Override
        public Object getItem(int position) {
            int i = itemIndex(position);
            return i >= 0 ? adapter.getItem(i) : null;
        }

        @Override
        public long getItemId(int position) {
            int i = itemIndex(position);
            return i >= 0 ? adapter.getItemId(i) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            // Header, footer and padding cells use ITEM_VIEW_TYPE_HEADER_OR_FOOTER, which the
            // list's recycler does not keep, so no extra type is counted.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int i = itemIndex(position);
            return i >= 0 ? adapter.getItemViewType(i) : AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int i = itemIndex(position);
            if (i >= 0) {
                return adapter.getView(i, convertView, parent);
            }
            FullWidthView row = null;
            // Header and item blocks are whole rows, so position / numColumns picks the row:
            // position 4 in 3 columns is header 1, and footer position 12 is (12 - 3 - 9) / 3 =
            // footer 0.
            if (position < headerCells()) {
                row = headers.get(position / numColumns);
            } else if (position >= headerCells() + itemCells()) {
                row = footers.get((position - headerCells() - itemCells()) / numColumns);
            }
            if (row != null && position % numColumns == 0) {
                // A view can have only one parent, so it is detached from any other parent before
                // being returned.
                if (row.getParent() instanceof ViewGroup && row.getParent() != parent) {
                    ((ViewGroup) row.getParent()).removeView(row);
                }
                return row;
            }
            // All other cells of header and footer rows, and all padding cells, get a fresh
            // Placeholder on every call.
            return new Placeholder(parent.getContext(), row);
        }
    }
}
