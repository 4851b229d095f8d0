/*
 * Button that paints its label as outlined text. Each draw strokes the text in strokeColor, then
 * fills it in textColor at the same spot, and setStroke and setColorText change those values and
 * redraw.
 */
package com.solsatra.android.hpk.china.policy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class StrokeButton extends AppCompatButton
{
    /**
     * The outline defaults to opaque black 6 pixels wide and the fill to opaque white. setStroke
     * and setColorText replace these values.
     */
    private int strokeColor = 0xff000000;
    private int textColor = 0xffffffff;
    private float strokeWidth = 6.f;

    public StrokeButton(Context context)
    {
        super(context);
        init();
    }

    public StrokeButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public StrokeButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        setTextColor(textColor);
        // Keeps the label's case as given instead of the button default of upper case.
        setAllCaps(false);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Draw text
        String text = getText().toString();
        // getPaint returns the TextView's own paint, so the style, color and fake bold set here
        // outlast this draw. super.onDraw is not called, so these two passes replace the normal
        // text drawing.
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setFakeBoldText(true);
        float xpos = (getWidth() - paint.measureText(text)) / 2.0f;
        // This is a baseline that centres the text box vertically, with the centring offset scaled
        // by 1.1. For example, with height 100, ascent -30 and descent 10, ypos = 50 - (-20 / 2) *
        // 1.1 = 61.
        float ypos = ((getHeight() / 2.0f) - ((paint.descent() + paint.ascent()) / 2.0f) * 1.1f);
        canvas.drawText(text, xpos, ypos, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, xpos, ypos, paint);
    }

    /**
     * Set the color of the text label, which defaults to white.
     *
     * @param color the text color
     */
    public void setColorText(int color)
    {
        textColor = color;
        setTextColor(textColor);
        invalidate();
    }

    /**
     * Set the color and width of the outline.
     *
     * @param color stroke color
     * @param width stroke width
     */
    public void setStroke(int color, float width)
    {
        strokeColor = color;
        strokeWidth = width;
        invalidate();
    }
}
