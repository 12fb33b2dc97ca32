/*
 * A view that draws a grey ring with a blue arc over it, showing progress from 0 to 100 clockwise
 * from twelve o'clock. setProgress clamps the value and triggers a redraw. onDraw recomputes the
 * circle and arc from the view's current size on every pass.
 */
package com.weltatra.xplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 圆形进度条.
 */
public class CircleProgressBar extends View {

    private final Paint paint;
    private int progress = 0;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化Paint对象
        paint = new Paint();
        paint.setAntiAlias(true); //去除锯齿
        paint.setStyle(Paint.Style.STROKE);//设置填充样式   Style.FILL/Style.FILL_AND_STROKE/Style.STROKE
        paint.setColor(Color.parseColor("#D7D9E6")); //设置画笔颜色
        paint.setStrokeWidth(ConvertUtils.dp2px(2.0F)); //圆环的宽度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2; //获取圆心的x坐标，此处是控件的宽度的一半
        int centerY = getHeight() / 2;//获取圆心的y坐标，此处是控件的高度的一半
        int radius = Math.min(centerY, centerX) - 10; //半径，四周留出10像素的边距
        //绘制一个圆
        paint.setColor(Color.parseColor("#D7D9E6"));
        canvas.drawCircle(centerX, centerY, radius, paint);
        //定义圆弧所在的外接矩形
        RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float startAngle = -90;//圆环的开始坐标，要从十二点钟方向开始，在StartAngle为0时，起始点实在三点钟，但是为了我们方便理解，我们的假如是以十二点钟方向为起点的,所以，我们的起始点就是-90
        // Example: progress 25 gives 25*360/100 = 90 degrees, a quarter ring ending at three
        // o'clock; the float literal keeps fractions, so progress 1 gives 3.6 degrees.
        float sweepAngle = progress * 360F / 100;// 计算进度的旋转角度
        paint.setColor(Color.parseColor("#5468FF"));
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so -5 draws no arc and 150 draws a full ring.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        this.progress = progress;
        invalidate();
    }

}
