// Stand-in for XPopup's BubbleAttachPopupView (com.lxj.xpopup.core.BubbleAttachPopupView): an attach popup
// drawn as a rounded bubble whose arrow points up at the atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class BubbleAttachPopupView extends AttachPopupView {
    private int arrowOffset, arrowWidth, arrowHeight, bubbleRadius, arrowRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float arrowCenterX;

    public BubbleAttachPopupView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        contentFrame.setBackground(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                Rect bounds = getBounds();
                Path path = new Path();
                path.addRoundRect(new RectF(bounds.left, bounds.top + arrowHeight, bounds.right, bounds.bottom),
                        bubbleRadius, bubbleRadius, Path.Direction.CW);
                canvas.drawPath(path, paint);
                float x = bounds.left + arrowCenterX + arrowOffset;
                Path arrow = new Path();
                arrow.moveTo(x - arrowWidth / 2f, bounds.top + arrowHeight + 1);
                arrow.lineTo(x, bounds.top);
                arrow.lineTo(x + arrowWidth / 2f, bounds.top + arrowHeight + 1);
                arrow.close();
                paint.setPathEffect(arrowRadius > 0 ? new CornerPathEffect(arrowRadius) : null);
                canvas.drawPath(arrow, paint);
                paint.setPathEffect(null);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        });
    }

    @Override
    void placeContent(FrameLayout.LayoutParams lp) {
        super.placeContent(lp);
        // This stub always places the bubble below atView with its arrow pointing up. XPopup's
        // attach popups also open above the view when there is too little room below.
        arrowCenterX = popupInfo.atView.getWidth() / 2f - popupInfo.offsetX;
        contentFrame.setPadding(0, arrowHeight, 0, 0);
    }

    public BubbleAttachPopupView setArrowOffset(int offset) {
        arrowOffset = offset;
        return this;
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        paint.setColor(color);
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        arrowWidth = width;
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        arrowHeight = height;
        return this;
    }

    public BubbleAttachPopupView setBubbleRadius(int radius) {
        bubbleRadius = radius;
        return this;
    }

    public BubbleAttachPopupView setArrowRadius(int radius) {
        arrowRadius = radius;
        return this;
    }
}
