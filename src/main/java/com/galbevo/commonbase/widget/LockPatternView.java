/*
 * Splits the padded area into a 3x3 grid, recomputing cell sizes from the current view size on
 * each call. Touches go to touch(), which maps a point to a cell, requires it to fall inside the
 * hit circle, fills in a skipped middle cell and calls add(). add() marks the cell in drawn,
 * appends the shared Cell to pattern and sends the listener a copy. pattern and drawn must stay in
 * step, and reset() clears both. onDraw strokes the path through the pattern, then the nine rings
 * and centre dots, drawn cells in the display mode's colour.
 */
package com.galbevo.commonbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 3x3 gesture pattern pad. It draws the nine dots and the line through the cells drawn so
 * far (to the finger while drawing), turns touch moves into cells (a cell passed over on a
 * straight line between two others is added too), and tells the listener when a pattern starts,
 * grows, is finished on lift and is cleared. The finished pattern stays shown, in the colour of
 * the display mode, until clearPattern() or the next touch.
 */
public final class LockPatternView extends View {
    /**
     * Colours for idle cells, a correct pattern and a wrong one.
     */
    private static final int REGULAR = 0xFFCCCCCC, SELECTED = 0xFFFF5A32, WRONG = 0xFFF44336;

    public enum DisplayMode { Correct, Wrong }

    /** A cell of the pad; there is one instance per cell, so cells compare by identity. */
    public static final class Cell {
        /**
         * Indexed row * 3 + column, the same index that drawn and add() use.
         */
        private static final Cell[] ALL = new Cell[9];

        static {
            // Example: i = 5 gives row 1, column 2.
            for (int i = 0; i < 9; i++) ALL[i] = new Cell(i / 3, i % 3);
        }

        private final int row, column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",column=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Room for 9 entries, since drawn lets each cell in only once.
     */
    private final ArrayList<Cell> pattern = new ArrayList<>(9);
    private final boolean[] drawn = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    /**
     * inProgress is true from the first added cell until lift or cancel; it draws the line to the
     * finger and lets ACTION_UP report the pattern.
     */
    private boolean inProgress, tactileFeedback = true;
    private float touchX, touchY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /**
     * The mode lasts until reset(), which every new touch-down runs.
     */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        reset();
        invalidate();
        // Unlike reset(), this also redraws and tells the listener.
        if (listener != null) listener.onPatternCleared();
    }

    private void reset() {
        pattern.clear();
        Arrays.fill(drawn, false);
        inProgress = false;
        // A new attempt always starts in the Correct colour.
        displayMode = DisplayMode.Correct;
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    private float radius() {
        // The ring radius is 30% of the smaller cell side.
        return Math.min(cellWidth(), cellHeight()) * 0.3f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec), h = MeasureSpec.getSize(heightSpec);
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) h = w;
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED) w = h;
        int side = Math.min(w, h);
        // An UNSPECIFIED side copies the other, and any side not EXACTLY becomes the smaller one,
        // e.g. width AT_MOST 1080 with height UNSPECIFIED gives 1080x1080.
        setMeasuredDimension(MeasureSpec.getMode(widthSpec) == MeasureSpec.EXACTLY ? w : side,
                MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY ? h : side);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view takes no touches and sends no callbacks.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                touch(event.getX(), event.getY());
                // A new touch-down drops the old pattern; onPatternCleared is sent only when the
                // down point hit no cell.
                if (pattern.isEmpty() && listener != null) listener.onPatternCleared();
                break;
            case MotionEvent.ACTION_MOVE:
                // Batched historical points are replayed first so a fast swipe does not skip cells
                // between events.
                for (int i = 0; i < event.getHistorySize(); i++) touch(event.getHistoricalX(i), event.getHistoricalY(i));
                touch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    // Lift reports a copy of the pattern only if a cell was drawn, and the pattern
                    // stays shown.
                    if (listener != null) listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture with cells drawn is cleared and reported as cleared.
                if (inProgress) clearPattern();
                break;
            default:
                // Other actions are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }

    private void touch(float x, float y) {
        touchX = x;
        touchY = y;
        // floor instead of an int cast, so points just left of or above the grid give -1 and are
        // rejected rather than rounding to 0.
        int column = (int) Math.floor((x - getPaddingLeft()) / cellWidth());
        int row = (int) Math.floor((y - getPaddingTop()) / cellHeight());
        // Outside the grid or on a drawn cell only the touch point is updated, for the line to the
        // finger.
        if (row < 0 || row > 2 || column < 0 || column > 2 || drawn[row * 3 + column]) return;
        float dx = x - centerX(column), dy = y - centerY(row), hit = radius() * 1.2f;
        // The hit circle is 1.2 times the ring radius, e.g. a 60px ring accepts points within 72px
        // of the centre.
        if (dx * dx + dy * dy > hit * hit) return;
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = row - last.row, dc = column - last.column;
            // Both steps even (0 or 2): the line passes over the cell half-way.
            if (dr % 2 == 0 && dc % 2 == 0) {
                // Example: from (0,0) to (2,2) both steps are 2 and middle = 1*3 + 1 = 4; going
                // back from (2,2) to (0,0), -2 % 2 is 0 in Java and middle is again 4.
                int middle = (last.row + dr / 2) * 3 + last.column + dc / 2;
                // The middle cell is added before the new one, keeping the line's order, and only
                // if not already drawn.
                if (!drawn[middle]) add(middle);
            }
        }
        add(row * 3 + column);
    }

    private void add(int index) {
        if (pattern.isEmpty()) {
            inProgress = true;
            // onPatternStart always comes before the first onPatternCellAdded.
            if (listener != null) listener.onPatternStart();
        }
        drawn[index] = true;
        pattern.add(Cell.ALL[index]);
        // Haptic feedback is given per added cell, including a filled-in middle cell.
        if (tactileFeedback) performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        if (listener != null) listener.onPatternCellAdded(new ArrayList<>(pattern));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        int color = displayMode == DisplayMode.Wrong ? WRONG : SELECTED;
        if (!pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                if (i == 0) path.moveTo(centerX(cell.column), centerY(cell.row));
                else path.lineTo(centerX(cell.column), centerY(cell.row));
            }
            // While drawing, the line runs on from the last cell to the latest touch point.
            if (inProgress) path.lineTo(touchX, touchY);
            paint.setStyle(Paint.Style.STROKE);
            // Stroke widths scale with the ring radius, so the pad looks the same at any size.
            paint.setStrokeWidth(r * 0.15f);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
        for (int i = 0; i < 9; i++) {
            float x = centerX(i % 3), y = centerY(i / 3);
            int c = drawn[i] ? color : REGULAR;
            if (drawn[i]) {
                paint.setStyle(Paint.Style.FILL);
                // Keeps the colour's RGB and swaps in a low fixed alpha for a faint fill inside
                // drawn rings.
                paint.setColor(c & 0x00FFFFFF | 0x22000000);
                canvas.drawCircle(x, y, r, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r * 0.08f);
            paint.setColor(c);
            canvas.drawCircle(x, y, r, paint);
            paint.setStyle(Paint.Style.FILL);
            // The centre dot is larger for drawn cells.
            canvas.drawCircle(x, y, r * (drawn[i] ? 0.35f : 0.2f), paint);
        }
    }
}
