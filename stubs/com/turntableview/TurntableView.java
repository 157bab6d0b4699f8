/*
 * Stand-in for the turntable library's TurntableView: a wheel of one segment per label, coloured in
 * turn from setBackColor's list, with a pointer at the top. startRotate turns it in an animation to
 * a segment chosen at random and reports that segment; a start while it turns is ignored.
 */
package com.turntableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TurntableView extends View {
    private static final long TURN_MILLIS = 3000;

    private List<String> labels = Arrays.asList("1", "2", "3", "4", "5", "6");
    private List<Integer> colors = Arrays.asList(Color.DKGRAY, Color.GRAY);
    /** How far the wheel has turned clockwise, in degrees. */
    private float angle;
    private ValueAnimator animator;
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();

    public TurntableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackColor(List<Integer> colors) {
        this.colors = new ArrayList<>(colors);
        invalidate();
    }

    public void setDatas(int count, List<String> labels) {
        this.labels = new ArrayList<>(labels.subList(0, count));
        invalidate();
    }

    public void startRotate(ITurntableListener listener) {
        if (animator != null && animator.isRunning()) return;
        int count = labels.size();
        float sweep = 360f / count;
        int chosen = random.nextInt(count);
        // Segment i spans [angle + i * sweep, angle + (i + 1) * sweep) clockwise from the top; the
        // chosen one's middle ends under the pointer after five whole turns.
        float start = angle % 360;
        float end = 360 * 5 + (360 - (chosen + 0.5f) * sweep);
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(TURN_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd(chosen, labels.get(chosen), colorOf(chosen));
            }
        });
        listener.onStart();
        animator.start();
    }

    private int colorOf(int segment) {
        return colors.get(segment % colors.size());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        float sweep = 360f / labels.size();
        paint.setTextSize(size / 16);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.size(); i++) {
            // canvas angles start at three o'clock, so the top is -90
            float from = angle + i * sweep - 90;
            paint.setColor(colorOf(i));
            canvas.drawArc(oval, from, sweep, true, paint);
            double middle = Math.toRadians(from + sweep / 2);
            paint.setColor(Color.WHITE);
            canvas.drawText(labels.get(i), oval.centerX() + (float) Math.cos(middle) * size / 3,
                    oval.centerY() + (float) Math.sin(middle) * size / 3, paint);
        }
        pointer.reset();
        pointer.moveTo(oval.centerX() - size / 20, top);
        pointer.lineTo(oval.centerX() + size / 20, top);
        pointer.lineTo(oval.centerX(), top + size / 10);
        pointer.close();
        paint.setColor(Color.BLACK);
        canvas.drawPath(pointer, paint);
    }
}
