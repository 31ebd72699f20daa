/*
 * Draws an on/off switch whose state is held in mOn. setState stores the state and invalidates,
 * and onDraw reads it to pick the track colour and the side the knob sits on. performClick flips
 * the state before it calls the listener, so the listener always receives the new value.
 */
package com.pelmenix.translation.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelmenix.translation.R;

/**
 * An on/off switch drawn as a rounded track with a round knob. A click flips it and tells the
 * listener; setToggleOn and setToggleOff set the state from code without telling it.
 */
public class ToggleButton extends View {
    /**
     * A new switch starts off.
     */
    private boolean mOn = false;
    private OnToggleChanged mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable lets taps reach performClick through View's normal click handling.
        setClickable(true);
    }

    public void setToggleOn() {
        setState(true);
    }

    public void setToggleOff() {
        setState(false);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    private void setState(boolean on) {
        mOn = on;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // Going from off to on, the listener receives true.
        setState(!mOn);
        if (mListener != null) {
            mListener.onToggle(mOn);
        }
        // super.performClick still runs any OnClickListener and sends the accessibility click
        // event.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 50 by 30 dp, which is 100 by 60 px at density 2.0; an EXACTLY spec replaces
        // this size and an AT_MOST spec caps it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        // Half the height as the corner radius makes both ends of the track semicircles.
        float radius = height / 2;
        mRect.set(0, 0, width, height);
        mPaint.setColor(getContext().getColor(mOn ? R.color.colorBlue : R.color.color_ccc));
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // The knob sits at the right end when on and the left end when off.
        float knobRadius = radius - height / 15;
        // For a 100x60 switch the radius is 30 and the knob radius is 26; the knob centre is at
        // x=70 when on and x=30 when off, leaving a 4 px rim.
        float knobX = mOn ? width - radius : radius;
        mPaint.setColor(getContext().getColor(R.color.white));
        canvas.drawCircle(knobX, radius, knobRadius, mPaint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
