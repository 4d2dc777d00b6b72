/*
 * Draws a second, internal TextView on top of this one's own text, so its stroked outline or
 * recolored text is painted over the normal rendering. The internal view copies this view's text
 * in onMeasure, its gravity when a style is applied, its layout parameters, and its measure and
 * layout calls, so both draw in the same space. applyStroke and setUnStroke change only the
 * internal view's paint and color, then ask for a redraw.
 */
package com.milenor.market.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milenor.market.R;

public class StrokeTextView extends AppCompatTextView {

    /**
     * Built in each constructor with the same arguments as this view, so it starts with the same
     * XML attributes.
     */
    private TextView textView = null;

    public StrokeTextView(Context context) {
        super(context);
        textView = new TextView(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textView = new TextView(context, attrs, defStyle);
    }

    // 添加描边的样式
    public void applyStroke() {
        // Changing the internal view's paint to stroke style at width 0.6 makes it draw outlines
        // of the glyphs over this view's filled text.
        TextPaint tp = textView.getPaint();
        tp.setStrokeWidth((float) 0.6);
        tp.setStyle(Paint.Style.STROKE);
        textView.setTextColor(getContext().getColor(R.color.white));
        textView.setGravity(getGravity());
        postInvalidate();
    }

    // 去掉描边
    public void setUnStroke(int color) {
        TextPaint tp = textView.getPaint();
        // A stroke width of 0 together with the given color changes how the overlay draws the
        // text.
        tp.setStrokeWidth(0);
        tp.setStyle(Paint.Style.STROKE);
        textView.setTextColor(color);
        textView.setGravity(getGravity());
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The internal view draws after this view, so its text lies on top.
        textView.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textView.layout(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = textView.getText();
        // Copies the text only when it differs, so the inner view is measured with the current
        // text.
        if (tt == null || !tt.equals(this.getText())) {
            textView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textView.setLayoutParams(params);
    }
}
