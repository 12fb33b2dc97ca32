/*
 * Image view that clips its picture to a circle or a rounded rectangle and can stroke a border
 * over the clipped edge. The constructors fill the corner type, radius, border and aspect-ratio
 * fields, then initView builds the border paint and turns the radius into the eight-value radii
 * array. onDraw rebuilds the clip on every pass, lets the base class draw the image inside it, and
 * then draws the border on top. onMeasure can swap the measured height for one derived from the
 * width, and the setters change the shared fields and request a redraw.
 */
package com.weltatra.xplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ConvertUtils;
import com.weltatra.xplayer.R;

/**
 *   圆角、圆形、边框 控件
 */

public class OvalImageView extends AppCompatImageView {
    public OvalImageView(Context context) {
        super(context);
        // Field initializers have already run, so cornerType is 0 and all four corners get this
        // 8dp radius, unlike the 10dp default used when attributes are present.
        radius = ConvertUtils.dp2px(8);
        initView();
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.OvalImageView);
        if (ta != null) {
            cornerType = ta.getInt(R.styleable.OvalImageView_rid_type, 0);
            isCircle = ta.getBoolean(R.styleable.OvalImageView_circle, false);
            hasBorder = ta.getBoolean(R.styleable.OvalImageView_has_boder, true);
            radius = ta.getDimension(R.styleable.OvalImageView_oval_radius, ConvertUtils.dp2px(10));
            edgeColor = ta.getColor(R.styleable.OvalImageView_color_edge, 0xFFE6E6E6);
            edgeWidth = ta.getDimension(R.styleable.OvalImageView_width_edge, 2);
            // Both ratio attributes are read with getColor and default to -1, which leaves
            // onMeasure on the base measurement.
            wRatio = ta.getColor(R.styleable.OvalImageView_wRatio, -1);
            hRatio = ta.getColor(R.styleable.OvalImageView_hRatio, -1);
            ta.recycle();
        }
        // initView must run after the attributes are read, because it copies edgeWidth, edgeColor
        // and radius into the paint and the radii array.
        initView();

    }

    private void initView() {
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(edgeWidth);
        paint.setColor(edgeColor);
        setRadius(radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The path is reset and rebuilt on each draw, so size changes and setter changes show
        // without extra bookkeeping.
        clipPath.reset();
        if (isCircle) {
            // The circle is centred and its radius is half the width, so a square view gets a full
            // inscribed circle.
            clipPath.addCircle(w / 2, h / 2, w / 2, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        }
        // The clip stays on the canvas for the rest of this method, so both the image and the
        // border stroke are cut to the shape.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        if (hasBorder) {
            // Borders are drawn only for corner types 0 and 3; other types show none even when
            // hasBorder is true.
            if (cornerType == 0 || cornerType == 3) {
                if (isCircle) {
                    canvas.drawCircle(w / 2, h / 2, w / 2, paint);
                } else {
                    Path path = new Path();
                    // One quarter arc per corner, each inside a square of side 2*radius: 180
                    // starts at top-left, 270 top-right, 0 bottom-right, 90 bottom-left; arcTo
                    // joins them with straight edges and close adds the left side.
                    path.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 90);
                    path.arcTo(new RectF(w - radius * 2, 0, w, radius * 2), 270, 90);
                    path.arcTo(new RectF(w - radius * 2, h - radius * 2, w, h), 0, 90);
                    path.arcTo(new RectF(0, h - radius * 2, radius * 2, h), 90, 90);
                    path.close();
                    canvas.drawPath(path, paint);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Applies only when both ratios are set; height uses the width from the spec with int
        // arithmetic, so the division truncates before Math.round, e.g. width 300 at 16:9 gives
        // 2700 / 16 = 168.
        if (wRatio != -1 && hRatio != -1) {
            int sw = View.MeasureSpec.getSize(widthMeasureSpec);
            int ht = Math.round(sw * hRatio / wRatio);
            setMeasuredDimension(sw, ht);
        }
    }

    /**
     * paint is created in initView, which both constructors call, so the setters can use it.
     */
    public void setBoderColor(int edgeColor1) {
        edgeColor = edgeColor1;
        paint.setColor(edgeColor);
        postInvalidate();
    }

    public void setHasBoder(boolean hasBoder) {
        this.hasBorder = hasBoder;
        postInvalidate();
    }

    public void setIsCircle(boolean isCircle1) {
        isCircle = isCircle1;
        postInvalidate();
    }

    /**
     * radii holds x/y pairs for top-left, top-right, bottom-right and bottom-left as addRoundRect
     * expects: type 1 rounds top-left only, type 2 the bottom two corners, type 3 the top two; no
     * redraw is requested here, and only types 0 to 3 assign radii.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        switch (cornerType) {
            case 0:
                radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                break;
            case 1:
                radii = new float[]{radius, radius, 0, 0, 0, 0, 0, 0};
                break;
            case 2:
                radii = new float[]{0, 0, 0, 0, radius, radius, radius, radius};
                break;
            case 3:
                radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                break;
        }
    }

    private boolean isCircle;
    private float radius;
    private boolean hasBorder = true;
    private int cornerType = 0;
    private float[] radii;
    private Path clipPath = new Path();
    private Paint paint;
    private int edgeColor = 0xFFE6E6E6;
    private float edgeWidth = 2;
    private int wRatio = -1;
    private int hRatio = -1;
    private int placeholder = -1;
}
