/*
 * A HorizontalScrollView whose content holds five TextView rows, and it spreads a list of strings
 * across them in a repeating pattern. onFinishInflate finds the rows by id, so the view must come
 * from XML containing row0 to row4 before setNumList is called. setNumList clears every row and
 * then appends each string to the row chosen by its index. onInterceptTouchEvent skips
 * interception for moves that are mostly horizontal.
 */
package com.valvalio.easybuy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.valvalio.easybuy.R;

import java.util.List;

public class CustomerHorizontalScrollView extends HorizontalScrollView implements View.OnClickListener {
    private TextView row0;
    private TextView row1;
    private TextView row2;
    private TextView row3;
    private TextView row4;
    private float xDistance, yDistance, xLast, yLast;
    private OnScrollListener onScrollListener;
    private List<String> mNumList;
    private OnContentClickListener onClickListener;

    public CustomerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    public CustomerHorizontalScrollView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public CustomerHorizontalScrollView(Context context) {

        super(context);
    }

    public interface OnScrollListener {
        void middle();

        void start();

        void end();
    }

    public void setOnScrollListener(OnScrollListener listener) {

        onScrollListener = listener;
    }

    /**
     * 设置点击事件
     * 
     * @param listener
     */
    public void setOnContentClickListener(OnContentClickListener listener) {

        onClickListener = listener;
    }

    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();
        // findViewById searches only this view's descendants, and clean and addText use the
        // results without null checks.
        row0 = (TextView) findViewById(R.id.row0);
        row1 = (TextView) findViewById(R.id.row1);
        row2 = (TextView) findViewById(R.id.row2);
        row3 = (TextView) findViewById(R.id.row3);
        row4 = (TextView) findViewById(R.id.row4);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {

        super.onScrollChanged(l, t, oldl, oldt);
        View contentView = getChildAt(getChildCount() - 1);
        int contentViewWidth = contentView.getRight();
        int offset = getWidth();
        int now = getScrollX();
    }

    /**
     * for click event
     */
    @Override
    public void onClick(View v) {

        if (onClickListener != null) {
            // mNumList is the last non-null list passed to setNumList, or null if there has been
            // none.
            onClickListener.onClick(v, mNumList);
        }
    }

    /**
     * override onInterceptTouchEvent for ScrollView of contesting with vertical
     * ScrollView
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                // The distances add up over the whole gesture rather than per move, so one jittery
                // move does not flip the decision once a direction dominates.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // Returning false leaves the event with the children; otherwise the base class
                // decides whether to start scrolling.
                if (xDistance > yDistance) {
                    return false;
                }
                break;

            case MotionEvent.ACTION_DOWN:
                // Each gesture starts with zero distances, measured from its down position.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * 设置数据
     * 
     * @param numList
     */
    public void setNumList(List<String> numList) {

        // Clearing first means a null list leaves every row empty and hidden, while mNumList keeps
        // its previous value.
        clean();
        if (numList == null) {
            return;
        }
        mNumList = numList;
        int i = 0;
        for (; i < numList.size(); i++) {
            // Indices cycle in blocks of 15, three per row: 0 to 2 go to row0, 3 to 5 to row1, and
            // so on to 12 to 14 in row4. Index 15 starts again at row0; for example, index 17
            // gives j 2, so it goes to row0.
            int j = i%15;
            if (j<=2) {
                addText(row0, numList.get(i));
            } else if (j <=5) {
                addText(row1, numList.get(i));
            } else if (j<=8) {
                addText(row2, numList.get(i));
            } else if (j<=11) {
                addText(row3, numList.get(i));
            } else if (j<=14) {
                addText(row4, numList.get(i));
            }
        }
    }

    private void addText(TextView tag, String num) {

        // Making the row visible here means rows that receive no strings stay hidden after clean.
        tag.setVisibility(View.VISIBLE);
        String text = tag.getText().toString();
        // An empty row takes the value as is; otherwise the value is appended after six spaces.
        tag.setText("".equals(text) ? num : (text + "      "+num));
    }

    /**
     * 清空数据
     */
    private void clean() {

        row0.setText("");
        row0.setVisibility(View.GONE);
        row1.setText("");
        row1.setVisibility(View.GONE);
        row2.setText("");
        row2.setVisibility(View.GONE);
        row3.setText("");
        row3.setVisibility(View.GONE);
        row4.setText("");
        row4.setVisibility(View.GONE);
    }

    /**
     * 内容点击事件
     */
    public interface OnContentClickListener {
        void onClick(View view, List<String> mNumList);
    }
}
