/*
 * Draws a semicircular ring chart across the bottom of the view, giving each nonzero value a share
 * of the upper half circle in proportion to its size. setValues copies the values, buildSegments
 * turns them into Segment sweep fractions, and onDraw either paints a plain track when the values
 * sum to zero or paints the segments through one SweepGradient on a single arc. All drawing shares
 * one stroke Paint, so each draw method sets or clears the shader before it draws. Sweeps are kept
 * as fractions of a full circle, rounded to three decimals.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.galbevo.commonbase.R;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.Unit;

public final class HalfCircleProgressView extends View {
    public Paint paint;
    public float strokeWidth;
    public int trackColor;
    /**
     * Rebuilt by buildSegments in the order of the nonzero values; each call clears and refills
     * it.
     */
    public List<Segment> segments;
    /**
     * Gap between neighbouring segments as a fraction of a full circle; 0.004 is about 1.44
     * degrees.
     */
    public float gap;
    public RectF oval;
    /**
     * Palette picked by a value's index modulo 5, so a sixth value reuses the first color.
     */
    public ArrayList<Integer> colors;
    /**
     * Color drawn in each gap; it is not assigned in this class, so unless set from outside it
     * keeps the default 0, which is fully transparent.
     */
    public int endColor;
    /**
     * Owned by the view; setValues copies into it instead of keeping the caller's list.
     */
    public List<Long> values;

    public HalfCircleProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

        values = new ArrayList<>();
        this.paint = new Paint();
        this.strokeWidth = (float) getResources().getDimension(R.dimen.dp_10);
        this.trackColor = Color.parseColor("#FFF4ECEC");
        this.segments = new ArrayList();
        this.gap = 0.004F;
        this.oval = new RectF();
        this.colors = CollectionsKt.arrayListOf(new Integer[]{Color.parseColor("#FFFF7F50"), Color.parseColor("#FFFFBC3E"),
                Color.parseColor("#FF2ED99D"), Color.parseColor("#FF8E6DFF"),
                Color.parseColor("#FFFF7BD8")});

        this.paint.setAntiAlias(true);
        // -1 is 0xFFFFFFFF, opaque white.
        this.setBackgroundColor(-1);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        this.paint.setDither(true);
        // Round caps extend each arc end by half the stroke width past its angle.
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.BEVEL);
        // Starts with no values, so values and segments agree before the first draw.
        this.setValues(null);
    }

    /**
     * Centers the circle at the horizontal middle, half a stroke above the bottom edge, with a
     * radius that keeps the stroke's outer edge inside the width. For width 200 and stroke 20: r
     * is 100 and radius 90, so left is 10, right is 190 and the arc's top sits at height minus
     * 100. A new RectF is made on each call.
     */
    private final RectF getOval() {
        int r = this.getWidth() / 2;
        float radius = (float) r - this.strokeWidth / (float) 2;
        this.oval = new RectF(this.getWidth() / 2 - radius,
                (float) this.getHeight() - radius - this.strokeWidth / (float) 2,
                this.getWidth() / 2 + radius,
                (float) this.getHeight() + radius - this.strokeWidth / (float) 2);
        return this.oval;
    }

    /**
     * Draws the empty half ring from 9 o'clock clockwise over 12 to 3 o'clock; the shader is
     * cleared because drawGradientArc leaves one on the shared paint.
     */
    public final void drawTrack(Canvas canvas) {
        this.paint.setColor(this.trackColor);
        this.paint.setShader(null);
        canvas.drawArc(this.getOval(), 180.0F, 180.0F, false, this.paint);
    }

    /**
     * Counts only nonzero values to size the gaps, then gives each nonzero value a sweep in
     * proportion to its share of the total. With values 2, 0, 3 and gap 0.004: count is 2,
     * available 0.496 and total 5. The first sweep is 0.4 × 0.496 = 0.1984, rounded to 0.198, and
     * the third value gets 0.2976, rounded to 0.298.
     */
    public final void buildSegments() {
        if (this.segments.size() > 0) {
            this.segments.clear();
        }

        ArrayList<Long> nonZeroValues = new ArrayList<>();
        for (Long value : this.values) {
            if (value.longValue() != 0L) {
                nonZeroValues.add(value);
            }
        }
        int count = nonZeroValues.size();
        // The half circle is half of the full sweep, minus the gaps between segments
        float available = this.roundToThousandths(0.5F - this.gap * (count - 1));
        List source = this.values;
        long total = CollectionsKt.sumOfLong(source);
        ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));

        int index = 0;

        for (Object item : source) {
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            long value = ((Number) item).longValue();
            if (value != 0L) {
                List<Segment> target = this.segments;
                // The color index follows the position in values, zeros included, so in 2, 0, 3
                // the third value takes the third palette color, not the second.
                int color = this.colors.get(index % 5);
                float sweep = this.roundToThousandths((float) value * 1.0F / (float) total * available);
                target.add(new HalfCircleProgressView.Segment(color, sweep));
            }

            results.add(Unit.INSTANCE);
            index = nextIndex;
        }

    }

    /**
     * Draws the whole 180-degree arc in the segment's color without reading its sweep;
     * drawGradientArc calls it when there is exactly one segment.
     */
    public final void drawSegment(Canvas canvas, HalfCircleProgressView.Segment segment) {
        this.paint.setColor(segment.getColor());
        this.paint.setShader(null);
        canvas.drawArc(this.getOval(), 180.0F, 180.0F, false, this.paint);
    }

    /**
     * Formats with Locale.US so the decimal separator is a dot, which Float.parseFloat needs; a
     * locale that writes a comma would make the parse throw. Example: 0.2976 formats to 0.298 and
     * parses back to 0.298.
     */
    public final float roundToThousandths(float input) {
        String formatted = String.format(Locale.US, "%.3f", Arrays.copyOf(new Object[]{(float) input}, 1));
        return Float.parseFloat(formatted);
    }

    /**
     * Uses paired stops so colors switch sharply instead of blending: each segment adds two equal
     * colors at its start and end, and each gap adds two endColor stops. With sweeps 0.198 and
     * 0.298 the positions become 0.0, 0.08, 0.5, 0.698, 0.698, 0.702, 0.702, 1.0, with colors
     * last, last, first, first, end, end, last, last. The last segment always runs to 1.0, which
     * takes up any rounding left over.
     */
    public final void drawGradientArc(Canvas canvas) {
        float offset = 0.0F;
        HalfCircleProgressView.Segment segment;
        // A single segment needs no gradient and is drawn in one flat color.
        if (1 == this.segments.size()) {
            segment = (HalfCircleProgressView.Segment) this.segments.get(0);
            this.drawSegment(canvas, segment);
        } else {
            // The arc covers sweep positions 0.5 to 1.0; each segment gets hard color stops,
            // separated by short gaps, and the last color also fills the start of the sweep
            ArrayList colors = new ArrayList();
            ArrayList positions = new ArrayList();
            Iterable target = this.segments;
            ArrayList results = new ArrayList(CollectionsKt.collectionSizeOrDefault(target, 10));
            int index = 0;

            for (Iterator iterator = target.iterator(); iterator.hasNext(); results.add(Unit.INSTANCE)) {
                Object item = iterator.next();
                int current = index++;
                if (current < 0) {
                    CollectionsKt.throwIndexOverflow();
                }

                segment = (Segment) item;
                // This branch runs only with two or more segments, so the first and last cases
                // never fall on the same one. The first segment starts at 0.5, the 9 o'clock start
                // of the arc, and offset tracks where the next stop begins.
                if (current == 0) {
                    colors.add(segment.getColor());
                    colors.add(segment.getColor());
                    positions.add(0.5F);
                    positions.add(this.roundToThousandths(segment.getPosition() + 0.5F));
                    offset = this.roundToThousandths(segment.getPosition() + 0.5F);
                } else if (current == this.segments.size() - 1) {
                    colors.add(this.endColor);
                    colors.add(this.endColor);
                    positions.add(offset);
                    positions.add(this.roundToThousandths(this.gap + offset));
                    offset = this.roundToThousandths(offset + this.gap);
                    colors.add(segment.getColor());
                    colors.add(segment.getColor());
                    positions.add(offset);
                    positions.add(1.0F);
                    colors.add(0, segment.getColor());
                    colors.add(0, segment.getColor());
                    positions.add(0, 0.08F);
                    positions.add(0, 0.0F);
                } else {
                    colors.add(this.endColor);
                    colors.add(this.endColor);
                    positions.add(offset);
                    positions.add(this.roundToThousandths(this.gap + offset));
                    offset = this.roundToThousandths(offset + this.gap);
                    colors.add(segment.getColor());
                    colors.add(segment.getColor());
                    positions.add(offset);
                    positions.add(this.roundToThousandths(segment.getPosition() + offset));
                    offset = this.roundToThousandths(offset + segment.getPosition());
                }
            }

            // With a shader set, the gradient supplies the colors; this opaque color only restores
            // full alpha, which the paint still applies.
            this.paint.setColor(this.colors.get(0));
            // The center must match the oval's center from getOval, or the stop angles would not
            // line up with the arc.
            SweepGradient gradient = new SweepGradient(
                    this.getWidth() / 2,
                    (float) this.getHeight() - this.strokeWidth / (float) 2,
                    CollectionsKt.toIntArray(colors),
                    CollectionsKt.toFloatArray(positions)
            );
            this.paint.setShader(gradient);
            canvas.drawArc(this.getOval(), 180.0F, 180.0F, false, this.paint);
        }

    }

    /**
     * A null list clears the values. Segments are rebuilt at once and a redraw is requested, so
     * callers need no further step.
     */
    public final void setValues(List<Long> list) {
        if (this.values.size() > 0) {
            this.values.clear();
        }
        if (list != null) {
            this.values.addAll(list);
        }
        this.buildSegments();
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero sum draws only the track; any other sum goes to the segment drawing.
        if (CollectionsKt.sumOfLong(this.values) == 0L) {
            this.drawTrack(canvas);
        } else {
            this.drawGradientArc(canvas);
        }

    }

    public HalfCircleProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Pairs a color with a sweep length as a fraction of a full circle; drawGradientArc places
     * each one by adding it to a running offset.
     */
    public final class Segment {
        public int color;
        public float position;

        public final int getColor() {
            return this.color;
        }

        public final float getPosition() {
            return this.position;
        }

        public Segment(int color, float position) {

            super();
            this.color = color;
            this.position = position;
        }

    }
}
