/*
 * Arranges children in rows that wrap when the next child's margined width would pass the content
 * width, and can collapse to the first contractCount rows, with its last child serving as an
 * expand/collapse toggle. Each onMeasure pass rebuilds rows and rowHeights, then toggleContract
 * either shows every child or hides the overflow rows, clears room at the end of the last kept row
 * for the toggle, and returns the height to report. onLayout places only the non-GONE views still
 * in rows. A toggle click flips contract and calls requestLayout, which reruns the whole cycle.
 */
package com.huawei.hms.videoeditor.ui.mediaexport.upload.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ContractFlowLayout extends ViewGroup {

    /**
     * Parallel per-row lists rebuilt on each measure; collapsing cuts rows to contractCount
     * entries but leaves rowHeights whole.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();

    /**
     * Must be at least 1 once rows outnumber it, since toggleContract reads rows.get(contractCount
     * - 1).
     */
    private int contractCount = 2;

    private boolean contract = true;

    public ContractFlowLayout(Context context) {
        this(context, null);
    }

    public ContractFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContractFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * v is the last child, or null when there are no children; the result is the content height
     * for the state given in hasContract.
     */
    private int toggleContract(View v, final boolean hasContract, int childCount) {
        if (v != null) {
            v.setOnClickListener(v1 -> {
                // This value is overwritten two lines down, so a click leaves contract as
                // !hasContract, and v is selected exactly when the layout was collapsed before the
                // click.
                setContract(hasContract);
                v.setSelected(hasContract);
                contract = !hasContract;
                requestLayout();
            });
        }
        // Expanded: sum every row height and make all children visible, undoing the GONE set by an
        // earlier collapsed pass.
        if (!hasContract) {
            int totalHeight = 0;
            for (int i = 0; i < rowHeights.size(); i++) {
                totalHeight += rowHeights.get(i);
            }
            for (int j = 0; j < childCount; j++) {
                getChildAt(j).setVisibility(VISIBLE);
            }
            return totalHeight;
        }
        int totalHeight = 0;
        if ((contractCount) > rowHeights.size()) {
            for (int i = 0; i < rowHeights.size(); i++) {
                totalHeight += rowHeights.get(i);
            }
        } else {
            for (int i = 0; i < contractCount; i++) {
                totalHeight += rowHeights.get(i);
            }
        }

        if (rows.size() > contractCount) {
            if (v == null) {
                return totalHeight;
            }
            // Clearing the subList removes the overflow rows from rows itself, so onLayout never
            // visits them.
            List<List<View>> lists = rows.subList(contractCount, rows.size());
            for (List<View> views : lists) {
                for (View view : views) {
                    view.setVisibility(GONE);
                }
            }
            lists.clear();

            //第contractCount行
            List<View> views = rows.get(contractCount - 1);
            int size = views.size();
            MarginLayoutParams lpc = (MarginLayoutParams) v.getLayoutParams();
            int rowWidth = 0;
            for (int i = size - 1; i >= 0; i--) {
                MarginLayoutParams lp = (MarginLayoutParams) views.get(i).getLayoutParams();
                int measuredWidth = views.get(i).getMeasuredWidth();
                double width = measuredWidth + lp.getMarginStart() + lp.getMarginEnd();
                rowWidth += width;
                views.get(i).setVisibility(GONE);
                double width2 = v.getMeasuredWidth() + lpc.getMarginStart() + lpc.getMarginEnd();
                if (rowWidth >= width2) {
                    views.add(v);
                    v.setVisibility(VISIBLE);
                    break;
                }
            }

        } else {
            if (v == null) {
                return totalHeight;
            }
            // All rows fit, so the toggle is hidden.
            v.setVisibility(GONE);
        }

        return totalHeight;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean b, int l, int t, int r, int b1) {
        int startPadding = getPaddingStart();
        int topPadding = getPaddingTop();
        //每一行
        int rowCont = rows.size();
        for (int i = 0; i < rowCont; i++) {
            List<View> rows_ = rows.get(i);
            Integer height_ = rowHeights.get(i);
            for (int j = 0; j < rows_.size(); j++) {
                View child = rows_.get(j);
                // GONE views take no width, which is how the space freed for the toggle stays
                // free.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = startPadding + lp.getMarginStart();
                int tc = topPadding + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                startPadding += child.getMeasuredWidth() + lp.getMarginStart() + lp.getMarginEnd();
            }
            startPadding = getPaddingStart();
            topPadding += height_;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        rows.clear();
        rowHeights.clear();

        //自身测量的宽度
        int width = 0;
        //每一行宽度
        int rowWidth = 0;
        //每一行高度
        int rowHeight = 0;
        List<View> rows_ = new ArrayList<>();
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) childAt.getLayoutParams();
            //子view占位总宽度
            int childWidth = childAt.getMeasuredWidth() + lp.getMarginStart() + lp.getMarginEnd();
            int childHeight = childAt.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            /*
             * 如果加入当前child，超出最大宽度，则将目前最大宽度给width
             * 然后开启新行
             */
            if (rowWidth + childWidth > widthSize - getPaddingStart() - getPaddingEnd()) {
                width = Math.max(width, rowWidth);
                // 存储每行最大高度
                rowHeights.add(rowHeight);
                rows.add(rows_);
                //新起一行
                rowWidth = childWidth;
                rowHeight = childHeight;
                rows_ = new ArrayList<>();
                rows_.add(childAt);
            } else {
                //否则累加宽度，并取最大高度
                //如果前面一个是换行，这里只有一个, 后面一个不是换行，这里一行是两个
                rowWidth = rowWidth + childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
                rows_.add(childAt);
            }
            //处理最后一个子view
            if (i == childCount - 1) {
                if (rows_.size() > 1 || rows.size() >= contractCount) {
                    width = Math.max(rowWidth, width);
                    // 存储每行最大高度
                    rowHeights.add(rowHeight);
                    rows.add(rows_);
                }
            }
        }
        //自身测量的高度
        int height = toggleContract(getChildAt(childCount - 1), contract, childCount); //关闭按钮

        // EXACTLY specs are used as given; otherwise the widest row or the computed height is
        // reported with padding added.
        int measureWidth = (widthMode == MeasureSpec.EXACTLY) ? widthSize : width + getPaddingStart() + getPaddingEnd();
        int measureHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSize : getPaddingTop() + height + getPaddingBottom();
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Takes effect on the next measure pass; neither this setter nor setContract requests one.
     */
    public void setContractCount(int contractCount) {
        this.contractCount = contractCount;
    }

    public void setContract(boolean contract) {
        this.contract = contract;
    }

    /**
     * The last view in the list becomes the toggle.
     */
    public void setView(List<View> views) {
        removeAllViews();
        for (View v : views) {
            addView(v);
        }
    }
}
