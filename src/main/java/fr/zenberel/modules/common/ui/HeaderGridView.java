/*
 * Adds a full-width header to a GridView by wrapping the real adapter. The wrapper puts one extra
 * row of getNumColumns() cells first. Cell 0 is the header, and the remaining cells are blank
 * views as tall as the header. Item positions are shifted back by the column count before they
 * reach the wrapped adapter. Since setAdapter only wraps when a header exists, addHeaderView must
 * come first.
 */
package fr.zenberel.modules.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with a header view over its items, as wide as the grid, that scrolls with them. The
 * header takes the first row: its first cell, measured at the grid's width, and empty cells of its
 * height. Give the header before the adapter.
 */
public class HeaderGridView extends GridView {

    /**
     * Holder of the caller's header view; it stays null until addHeaderView is called.
     */
    private FrameLayout header;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        header = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Forces the header to the grid's inner width instead of one column's width, so it
                // spans the whole row.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        header.addView(view);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // With no header, the adapter is used as given, with no position shift.
        super.setAdapter(header == null ? adapter : new BaseAdapter() {

            @Override
            public int getCount() {
                // One full row is added. For example, with 3 columns and 10 items the count is 13,
                // positions 0 to 2 form the header row, and position 5 maps to item 2.
                return getNumColumns() + adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position < getNumColumns() ? null : adapter.getItem(position - getNumColumns());
            }

            @Override
            public long getItemId(int position) {
                // -1 marks header row cells, which have no id in the wrapped adapter.
                return position < getNumColumns() ? -1 : adapter.getItemId(position - getNumColumns());
            }

            @Override
            public boolean isEnabled(int position) {
                // Header row cells cannot be clicked or selected.
                return position >= getNumColumns() && adapter.isEnabled(position - getNumColumns());
            }

            @Override
            public int getItemViewType(int position) {
                // Header row cells get a view type of their own so they are not recycled into item
                // views.
                return position < getNumColumns() ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - getNumColumns());
            }

            @Override
            public int getViewTypeCount() {
                return adapter.getViewTypeCount();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position == 0) {
                    return header;
                }
                // Filler cells take the header's measured height, so the first row lines up with
                // the header.
                if (position < getNumColumns()) {
                    return new View(getContext()) {
                        @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
                        }
                    };
                }
                // convertView is passed on so the wrapped adapter can recycle its own views.
                return adapter.getView(position - getNumColumns(), convertView, parent);
            }
        });
    }
}
