/*
 * Stand-in for Lock9View, which no registry serves: a small working 3x3 pattern pad, written from
 * Lock_Apps' use. The finger passes over the nodes 1 to 9 (row by row); when it lifts,
 * CallBack.onFinish gets the nodes in the order they were passed, such as "1235".
 */
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private final StringBuilder password = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int node = nodeAt(event.getX(), event.getY());
        if (node > 0 && password.indexOf(String.valueOf(node)) < 0) {
            password.append(node);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP && password.length() > 0 && callBack != null) {
            callBack.onFinish(password.toString());
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            password.setLength(0);
        }
        invalidate();
        return true;
    }

    /** The node whose circle holds the point, or 0 between the circles. */
    private int nodeAt(float x, float y) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        int column = (int) Math.floor(x / cell);
        int row = (int) Math.floor(y / cell);
        float dx = x - (column + 0.5f) * cell;
        float dy = y - (row + 0.5f) * cell;
        boolean inside = column >= 0 && column < 3 && row >= 0 && row < 3;
        return inside && dx * dx + dy * dy <= cell * cell / 9 ? row * 3 + column + 1 : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int node = 1; node <= 9; node++) {
            paint.setColor(password.indexOf(String.valueOf(node)) < 0 ? Color.GRAY : Color.BLUE);
            canvas.drawCircle(((node - 1) % 3 + 0.5f) * cell, ((node - 1) / 3 + 0.5f) * cell, cell / 6, paint);
        }
    }
}
