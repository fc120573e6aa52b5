/*
 * Measures and draws one rounded rectangle per page in a single row, sizing each from dp settings
 * times the screen density. Banner feeds the page count and current page through setPages, which
 * requests a new layout because the width depends on both. The setters only store values and take
 * effect at the next measure and draw.
 */
package com.app.sportydy.custom.view.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The page dots of a Banner. Sizes are in dp: a dot is radius*2 high and radius*2*ratio wide
 * (style 0: plain circles), the selected one uses the selected radius and ratio and colour.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixels per dp, read once; every dp size is multiplied by it.
     */
    private final float density;
    /**
     * With these defaults the dots are 6dp circles 4dp apart.
     */
    private float ratio = 1f, radius = 3f, selectedRatio = 1f, selectedRadius = 3f, spacing = 4f;
    /**
     * 0 draws circles and ignores both ratios; any other value multiplies the width by the ratio.
     */
    private int style;
    private int color = 0x88FFFFFF, selectedColor = 0xFFFFFFFF;
    /**
     * Null until setParams is called; Banner then falls back to its own bottom-centre placement.
     */
    private RelativeLayout.LayoutParams params;
    private int count;
    private int current;

    public IndicatorView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public IndicatorView setIndicatorRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public IndicatorView setIndicatorRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public IndicatorView setIndicatorSelectedRatio(float selectedRatio) {
        this.selectedRatio = selectedRatio;
        return this;
    }

    public IndicatorView setIndicatorSelectedRadius(float selectedRadius) {
        this.selectedRadius = selectedRadius;
        return this;
    }

    public IndicatorView setIndicatorSpacing(float spacing) {
        this.spacing = spacing;
        return this;
    }

    public IndicatorView setIndicatorStyle(int style) {
        this.style = style;
        return this;
    }

    public IndicatorView setIndicatorColor(int color) {
        this.color = color;
        return this;
    }

    public IndicatorView setIndicatorSelectorColor(int selectedColor) {
        this.selectedColor = selectedColor;
        return this;
    }

    /** where the Banner places the dots */
    public IndicatorView setParams(RelativeLayout.LayoutParams params) {
        this.params = params;
        return this;
    }

    RelativeLayout.LayoutParams getParams() {
        return params;
    }

    void setPages(int count, int current) {
        this.count = count;
        this.current = current;
        // The width changes with the count and with which dot is selected, since selected and
        // plain dots can differ in size.
        requestLayout();
        invalidate();
    }

    int getCurrent() {
        return current;
    }

    private float dotWidth(boolean selected) {
        float r = (selected ? selectedRadius : radius) * density;
        // Example at density 2: radius 3 gives r = 6px, so style 1 with ratio 2 gives a 24px pill
        // and style 0 a 12px circle.
        return style == 0 ? 2 * r : 2 * r * (selected ? selectedRatio : ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 0;
        // Sum of dot widths plus one spacing between neighbours, e.g. three default dots at
        // density 2 give 3*12 + 2*8 = 52px.
        for (int i = 0; i < count; i++) width += dotWidth(i == current) + (i > 0 ? spacing * density : 0);
        // Sized for the larger radius, so the row keeps its height whichever dot is selected.
        float height = 2 * Math.max(radius, selectedRadius) * density;
        setMeasuredDimension((int) Math.ceil(width), (int) Math.ceil(height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0, h = getHeight();
        for (int i = 0; i < count; i++) {
            boolean selected = i == current;
            float r = (selected ? selectedRadius : radius) * density;
            float w = dotWidth(selected);
            paint.setColor(selected ? selectedColor : color);
            // Each dot is centred vertically, so smaller dots share the tallest dot's middle line.
            rect.set(x, h / 2 - r, x + w, h / 2 + r);
            // A corner radius of r on a rect 2r high gives round ends, so style 0 dots come out as
            // circles.
            canvas.drawRoundRect(rect, r, r, paint);
            // Dots start at x 0 and advance by their own width plus spacing, the same sum
            // onMeasure used for the width.
            x += w + spacing * density;
        }
    }
}
