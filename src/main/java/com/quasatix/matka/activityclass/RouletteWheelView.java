package com.quasatix.matka.activityclass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the 37 slices in the same order as RouletteActivity.WHEEL_NUMBERS. The activity's
 * target-angle math depends on the two lists matching index for index.
 */
public class RouletteWheelView extends View {
    public boolean spinning = true;
    public float angle = 0f;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint;
    public final Paint strokePaint;
    public final Paint centerPaint;
    public final RectF wheelBounds;
    /**
     * This must stay identical in content and order to RouletteActivity.WHEEL_NUMBERS.
     */
    public static final String[] wheelNumbers = {"0","32","15","19","4","21","2","25","17","34","6","27","13","36","11","30","8","23","10","5","24","16","33","1","20","14","31","9","22","18","29","7","28","12","35","3","26"};

    public RouletteWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(32f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.parseColor("#FFD700"));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(8f);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#1A1A1A"));
        centerPaint.setStyle(Paint.Style.FILL); // CRITICAL: Set fill style for center paint
        wheelBounds = new RectF();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Use default size if laid out doesn't give size, especially in Preview
        if(isInEditMode() && (viewWidth == 0 || viewHeight == 0)) {
            // Example: an 800 px square gives radius 400. With the 15 px inset, the slices are
            // drawn at radius 385.
            viewWidth = viewHeight = 800;
        }
        if (viewWidth <= 0 || viewHeight <= 0) return; // Don't draw if size is invalid

        int size = Math.min(viewWidth, viewHeight);
        int radius = size / 2;
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        // Calculate bounds relative to the view, not starting at 0,0 always.
        int inset = 15; // Padding around the wheel edge
        // The wheel is centered in the view, so a non-square view leaves equal margins on the
        // longer side.
        wheelBounds.set(centerX - radius + inset, centerY - radius + inset, centerX + radius - inset, centerY + radius - inset);

        canvas.save();
        canvas.rotate(angle, centerX, centerY);
        float sliceAngle = 360f / wheelNumbers.length;
        // Canvas angle 0 points to 3 o'clock, so -90 points to 12 o'clock. Subtracting half a
        // slice centers slice 0 ("0") at the top.
        float startAngle = -90f - (sliceAngle / 2f); // Start the first slice centered on 0

        // --- Drawing Loop: Colors and Numbers ---
        for (int i = 0; i < wheelNumbers.length; i++) {
            int number = Integer.parseInt(wheelNumbers[i]);
            boolean isRed = false;
            if (number == 0) {
                fillPaint.setColor(Color.parseColor("#2E7D32")); // Green
            } else {
                int[] reds = {1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36};
                for (int r : reds) { if (r == number) { isRed = true; break; } }
                fillPaint.setColor(isRed ? Color.parseColor("#D32F2F") : Color.parseColor("#121212")); // Red / Black
            }

            canvas.drawArc(wheelBounds, startAngle, sliceAngle, true, fillPaint);

            // Draw number text
            canvas.save(); // Save matrix before rotating for text
            // For slice 0 this works out to 0 degrees, so its number sits upright at the top.
            // Every other number is rotated to the middle of its slice.
            float textAngle = startAngle + (sliceAngle / 2f) + 90f; // +90 to point text outwards correctly
            canvas.rotate(textAngle, centerX, centerY);
            // Fixed vertical offset from the top of the wheel
            canvas.drawText(String.valueOf(number), centerX, centerY - radius + 55, textPaint);
            canvas.restore(); // Restore matrix to draw next segment correctly

            startAngle += sliceAngle; // Move to next slice angle
        }

        // Draw slice separator lines
        strokePaint.setStrokeWidth(2f); // Thinner lines between slices
        startAngle = -90f - (sliceAngle / 2f); // Reset start angle
        for (int i = 0; i < wheelNumbers.length; i++) {
            canvas.drawArc(wheelBounds, startAngle, sliceAngle, true, strokePaint); // Draw line at start of each slice
            startAngle += sliceAngle;
        }
        strokePaint.setStrokeWidth(12f); // Thicker gold ring

        // Draw outer ring
        canvas.drawCircle(centerX, centerY, radius - inset, strokePaint);

        // Draw center decorations
        float centerRadius = radius * 0.40f;
        canvas.drawCircle(centerX, centerY, centerRadius, centerPaint); // Dark center
        strokePaint.setStrokeWidth(8f); // Set back for inner rings
        canvas.drawCircle(centerX, centerY, centerRadius, strokePaint); // Gold inner ring
        canvas.drawCircle(centerX, centerY, radius * 0.10f, strokePaint); // Smaller gold center

        canvas.restore(); // Restore from initial spin angle rotation
        // --- Handle Spinning Animation ---
        if (spinning) {
            // At about 16 ms per frame this is roughly 30 degrees a second, so one full turn takes
            // about 12 seconds. The wrap keeps angle within [0, 360).
            angle += 0.5f; // Slower spin speed (adjust as needed)
            if (angle >= 360f) angle -= 360f; // Keep angle within range
            postInvalidateDelayed(16);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Fallback size for Preview if layout is wrap_content or zero
        if (isInEditMode() && (size == 0 || getMeasuredWidth() == 0 || getMeasuredHeight() == 0)) {
            size = 800;
        }
        // Forces a square view using the smaller measured side. If that side is 0, the view
        // becomes 500 px square.
        setMeasuredDimension(size > 0 ? size : 500, size > 0 ? size : 500);
    }
}
