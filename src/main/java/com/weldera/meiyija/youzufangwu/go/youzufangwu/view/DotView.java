/*
 * Draws a horizontal dashed line across the view's full width. The stroke is as thick as the view
 * is tall, and the dash length is tied to that height. Every constructor builds the paint and path
 * once through init, and each draw reuses them.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.weldera.meiyija.youzufangwu.go.youzufangwu.R;

/**
 * 虚线分割线：横向的点状线，颜色 line_color，线宽为控件高度
 */
public class DotView extends View {

    private Paint paint;
    private Path path;

    public DotView(Context context) {
        super(context);
        init();
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.line_color));
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float h = getHeight();
        // Dash and gap scale with the line's thickness: 3 on, 3 off (at least 2 px each).
        float dash = Math.max(2f, h * 3);
        paint.setStrokeWidth(h);
        paint.setPathEffect(new DashPathEffect(new float[]{dash, dash}, 0));
        // The path is kept between draws, so it must be emptied first; otherwise each frame would
        // add another segment on top of the old ones.
        path.reset();
        // Placing the path at h/2 makes a stroke of width h cover exactly 0 to h, the whole height
        // of the view.
        path.moveTo(0, h / 2);
        path.lineTo(getWidth(), h / 2);
        canvas.drawPath(path, paint);
    }
}
