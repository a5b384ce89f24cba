// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart: a small pie/donut
// chart view that draws one data set and reports taps on slices.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public class PieChart extends View {
    /** Gap in px between the view's edge and the pie: radius = min(width, height) / 2 - PADDING. */
    public static final float PADDING = 4f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final int touchSlop;

    /**
     * Neither the description nor the legend is ever drawn by this stub, unlike MPAndroidChart,
     * which draws both when they are enabled.
     */
    private Description description = new Description();
    private Legend legend = new Legend();
    private PieData data;
    private OnChartValueSelectedListener listener;
    /**
     * Only stored here: a drag never turns the pie in this stub, unlike MPAndroidChart, where a
     * chart with rotation enabled turns with a drag.
     */
    private boolean rotationEnabled = true;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private Typeface centerTextTypeface = Typeface.DEFAULT;
    private boolean drawEntryLabels = true;
    private boolean usePercentValues = false;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    private boolean touchDown;
    private boolean touchMoved;
    private float downX, downY;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public Description getDescription() { return description; }
    public void setDescription(Description description) { this.description = description; }
    public Legend getLegend() { return legend; }
    public boolean isRotationEnabled() { return rotationEnabled; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public CharSequence getCenterText() { return centerText; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; invalidate(); }
    public void setCenterTextColor(int color) { centerTextColor = color; invalidate(); }
    /** Size in dp. */
    public void setCenterTextSize(float size) { centerTextSize = size; invalidate(); }
    public void setCenterTextTypeface(Typeface typeface) { centerTextTypeface = typeface; invalidate(); }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; invalidate(); }
    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; invalidate(); }
    /** Percent of the pie radius. */
    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float percent) { holeRadius = percent; invalidate(); }
    /** Percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; invalidate(); }
    public PieData getData() { return data; }
    public void setData(PieData data) { this.data = data; invalidate(); }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    private PieDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    private static float positive(PieEntry e) {
        return Math.max(0f, e.getValue());
    }

    private float total() {
        PieDataSet set = dataSet();
        float sum = 0f;
        if (set != null) for (PieEntry e : set.getEntries()) sum += positive(e);
        return sum;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f - PADDING;
    }

    /**
     * Index of the slice under view point (x, y), or -1 for the hole, outside the pie or no data.
     * Slices start at the top (270 degrees) and go clockwise.
     */
    public int getIndexForPoint(float x, float y) {
        PieDataSet set = dataSet();
        float total = total();
        float r = radius();
        if (set == null || total <= 0f || r <= 0f) return -1;
        float dx = x - getWidth() / 2f, dy = y - getHeight() / 2f;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > r || dist < r * holeRadius / 100f) return -1;
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) - 270.0 + 720.0) % 360.0;
        double acc = 0;
        int last = -1;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float v = positive(set.getEntryForIndex(i));
            if (v <= 0f) continue;
            acc += 360.0 * v / total;
            last = i;
            if (angle < acc) return i;
        }
        return last;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                touchMoved = false;
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchDown && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) touchMoved = true;
                return true;
            case MotionEvent.ACTION_UP:
                boolean tap = !touchDown
                        || (!touchMoved && Math.hypot(ev.getX() - downX, ev.getY() - downY) <= touchSlop);
                touchDown = false;
                if (tap) {
                    performClick();
                    tapAt(ev.getX(), ev.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                return true;
            default:
                return true;
        }
    }

    private void tapAt(float x, float y) {
        if (listener == null) return;
        int index = getIndexForPoint(x, y);
        if (index < 0) {
            listener.onNothingSelected();
        } else {
            PieEntry e = dataSet().getEntryForIndex(index);
            // This stub passes an empty Highlight with no slice index and draws no highlighted
            // slice. MPAndroidChart passes a Highlight that describes the tapped slice and draws
            // that slice highlighted.
            listener.onValueSelected(e, new Highlight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        PieDataSet set = dataSet();
        float total = total();
        if (r <= 0f) return;
        if (set != null && total > 0f) {
            oval.set(cx - r, cy - r, cx + r, cy + r);
            int n = set.getEntryCount();
            float gap = n > 1 ? (float) Math.toDegrees(set.getSliceSpace() * density / r) : 0f;
            paint.setStyle(Paint.Style.FILL);
            float start = 270f;
            for (int i = 0; i < n; i++) {
                float sweep = 360f * positive(set.getEntryForIndex(i)) / total;
                if (sweep > 0f) {
                    float s = sweep - gap > 0f ? sweep - gap : sweep;
                    paint.setColor(set.getColor(i));
                    canvas.drawArc(oval, start + (sweep - s) / 2f, s, true, paint);
                }
                start += sweep;
            }
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(Color.argb(100, 255, 255, 255));
                canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            }
            if (holeRadius > 0f) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, r * holeRadius / 100f, paint);
            }
            drawValues(canvas, set, total, cx, cy, r, density);
        }
        if (centerText.length() > 0) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(centerTextSize * density);
            textPaint.setTypeface(centerTextTypeface);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = textPaint.descent() - textPaint.ascent();
            float y = cy - lineHeight * lines.length / 2f - textPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, cx, y, textPaint);
                y += lineHeight;
            }
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float total, float cx, float cy, float r, float density) {
        IValueFormatter formatter = set.getValueFormatter();
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTextSize(set.getValueTextSize() * density);
        textPaint.setTypeface(Typeface.DEFAULT);
        float lineHeight = textPaint.descent() - textPaint.ascent();
        float distance = holeRadius > 0f ? (r * holeRadius / 100f + r) / 2f : r * 0.6f;
        float start = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * positive(e) / total;
            if (sweep > 0f) {
                double mid = Math.toRadians(start + sweep / 2f);
                float x = cx + (float) (distance * Math.cos(mid));
                float y = cy + (float) (distance * Math.sin(mid));
                float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
                String text = formatter != null
                        ? formatter.getFormattedValue(value, e, 0, viewPortHandler) : plain(value);
                boolean label = drawEntryLabels && e.getLabel() != null && !e.getLabel().isEmpty();
                float baseline = y - (textPaint.ascent() + textPaint.descent()) / 2f - (label ? lineHeight / 2f : 0f);
                if (text != null) canvas.drawText(text, x, baseline, textPaint);
                if (label) canvas.drawText(e.getLabel(), x, baseline + lineHeight, textPaint);
            }
            start += sweep;
        }
    }

    private static String plain(float value) {
        if (value == Math.rint(value)) return Long.toString((long) value);
        return String.format(Locale.US, "%.1f", value);
    }
}
