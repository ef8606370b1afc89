/*
 * Every override here feeds the framework SeekBar swapped sizes, so the base class lays out, draws
 * and places its thumb as if horizontal while its track runs along this view's height. Touches
 * bypass the base class and are mapped to progress here.
 */
package com.belmerix.volumenequalizer.apptools;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn upright, with 0 at the bottom: it lays itself out with width and height swapped
 * and turns its canvas a quarter to the left.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Giving the base class h as its width makes it size the track and place the thumb along
        // the long, vertical side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measured with swapped specs, so its measured width is the long side;
        // swapping again makes the view tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // After both steps a point (x, y) of the horizontal bar lands at (y, height - x), so the
        // track's start sits at the bottom and its end at the top.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    //Un toque a lo largo de la altura fija el progreso: abajo 0, arriba el máximo
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Height 400, max 100, touch at y = 100: 100 - (int) (100 * 100 / 400.0) = 75; the
                // top edge gives max and the bottom edge 0.
                setProgressAndThumb(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;
        }
        // Returns true for every action, so this view keeps the whole gesture and the base class's
        // touch handling never runs.
        return true;
    }

    //Fija el progreso, avisa al listener y recoloca el thumb en la barra girada
    public void setProgressAndThumb(int progress) {
        setProgress(progress);
        // Goes through this class's override, so the base class again gets the height as its width
        // and places the thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
