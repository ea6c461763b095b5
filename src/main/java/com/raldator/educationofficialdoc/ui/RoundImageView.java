/*
 * Draws its drawable clipped to a rounded rectangle that fills the view. onDraw gets a bitmap from
 * the drawable: it uses the bitmap directly for a BitmapDrawable, and otherwise renders the
 * drawable into a new ARGB bitmap. It then wraps the bitmap in a clamped BitmapShader scaled to
 * cover the view and paints one rounded rect with it.
 */
package com.raldator.educationofficialdoc.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import modules.common.util.size.SizeConverter;

public class RoundImageView extends AppCompatImageView {

    public int cornerRadius = 32;
    public Paint paint;
    public BitmapShader shader;
    public Matrix matrix = new Matrix();
    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Replaces the field's initial 32, so every constructor path ends with a 12 dp radius
        // converted to pixels.
        cornerRadius = SizeConverter.dpToPx(12.0F);

    }


    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() == null){
            return;
        }
        Bitmap bitmap;
        Drawable drawable = getDrawable();
        if (drawable instanceof BitmapDrawable){
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }else {
            // Drawables with no intrinsic size, such as a ColorDrawable that reports -1, fall back
            // to the view's current width and height.
            int w = drawable.getIntrinsicWidth();
            if (w <= 0){
                w = getWidth();
            }
            int h = drawable.getIntrinsicHeight();
            if (h <= 0){
                h = getHeight();
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            drawable.setBounds(0,0, w, h);
            drawable.draw(bitmapCanvas);
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        // max makes the bitmap cover the whole view, and the overflow beyond the right or bottom
        // edge is not drawn. For example, a 100x200 bitmap in a 300x300 view gives max(3.0, 1.5) =
        // 3, so it is drawn at 300x600 and its lower half is cut off.
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()){
            scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        }
        matrix.setScale(scale,scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        RectF rectF = new RectF(0,0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
    }
}
