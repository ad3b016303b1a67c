/*
 * Draws the image through a BitmapShader, clipped to a circle by default or to a rounded
 * rectangle, with an optional stroked border. Every image setter turns its input into a bitmap and
 * calls setupShader. setupShader builds both paints and derives the inner rectangle and radii from
 * the view size and border width. updateShaderMatrix then scales and centres the bitmap to cover
 * that rectangle. A setup requested before the constructor body finishes is recorded in
 * pendingSetup and run at the end of the constructor. Size changes and border width changes rerun
 * the whole setup.
 */
package com.gartetor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gartetor.core.R;

public class CircleImageView extends ImageView {
	
    /**
     * In circle mode the scale type is pinned to this value, because the shader matrix does all
     * the scaling itself.
     */
    private static final ScaleType forcedScaleType = ScaleType.FIT_CENTER;
    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    
    private final RectF imageRect = new RectF();
    private final RectF viewRect = new RectF();
    private final Matrix shaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint borderPaint = new Paint();
    
    private int borderColor = 0;//边框颜色
    private int borderWidth = 0;//边框粗细
    private Bitmap image;
    private BitmapShader shader;
    private int imageWidth;
    private int imageHeight;
    
    private float circleRadius;
    private float borderRadius;
    
    private boolean isCircle = true;//是否为圆形
    private int cornerRadiusX = 0;//X轴圆角弧度
    private int cornerRadiusY = 0;//Y轴圆角弧度
    /**
     * Stays false while the ImageView super constructor runs, which may call the overridden image
     * setters before the attributes are read.
     */
    private boolean initialized;
    /**
     * Records that setupShader was asked for too early, so the constructor can run it once the
     * fields are ready.
     */
    private boolean pendingSetup;
    
    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = ta.getColor(R.styleable.CircleImageView_border_color, 0);
        isCircle = ta.getBoolean(R.styleable.CircleImageView_is_circle, true);
        // Both corner radii default to 16 pixels when the attribute is absent; they are used only
        // in rounded rectangle mode.
        cornerRadiusX = ta.getDimensionPixelSize(R.styleable.CircleImageView_x_radius, 16);
        cornerRadiusY = ta.getDimensionPixelSize(R.styleable.CircleImageView_y_radius, 16);
        ta.recycle();
        initialized = true;
        if (isCircle) {
        	// Calls the super method directly, which skips the check in the overridden
        	// setScaleType.
        	super.setScaleType(forcedScaleType);
        }
        if (pendingSetup) {
        	setupShader();
            pendingSetup = false;
        }
    }
    
    /**
     * Delegates to the attribute constructor with no attributes, so the XML defaults apply.
     */
    public CircleImageView(Context context) {
        this(context, null);
    }
    
    @Override
    public ScaleType getScaleType() {
        return isCircle ? forcedScaleType : super.getScaleType();
    }
    
    @Override
    public void setScaleType(ScaleType scaleType) {
        // While the super constructor runs, field initializers have not run yet, so isCircle is
        // still false and any scale type from XML passes straight through.
        if (isCircle) {
            if (scaleType != forcedScaleType) {
                // In circle mode only the forced type is accepted; any other value throws.
                throw new IllegalArgumentException(String.format("ScaleType %s not supported. Only support CENTER_CROP", scaleType));
            }
        } else {
            super.setScaleType(scaleType);
        }
    }
    
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        if (isCircle) {
        	// The centre uses integer division; circleRadius and borderRadius come from the last
        	// setupShader run.
        	canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, imagePaint);
        	if (borderWidth > 0) {
        		canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
        	}
		} else {
			// The rectangle spans the whole view, so half of the border stroke falls outside the
			// view bounds.
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadiusX, cornerRadiusY, imagePaint);
			if (borderWidth > 0) {
				canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadiusX,cornerRadiusY, borderPaint);
			}
		}
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inner rectangle and radii depend on the view size, so they must be recomputed here.
        setupShader();
    }
    
    public int getBorderColor() {
        return borderColor;
    }
    
    /**
    * Set the color of circle's border.
    * @param borderColor new color.
    */
    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        
        this.borderColor = borderColor;
        // A colour change needs only a redraw, while a width change goes through setupShader
        // because the rectangles depend on it.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }
    
    /**
    * Return the width of border.  In pixels.
    * @return border's width. In pixels.
    */
    public int getBorderWidth() {
        return borderWidth;
    }
    
    /**
    * Set the width of border.
    * @param borderWidth new borders width. In pixels.
    */
    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        
        this.borderWidth = borderWidth;
        setupShader();
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        image = bm;
        setupShader();
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        image = drawableToBitmap(drawable);
        setupShader();
    }
    
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        image = drawableToBitmap(getDrawable());
        setupShader();
    }
    
    /**
     * Returns null for a null drawable, a drawable without a positive intrinsic size, or when
     * allocation runs out of memory; callers then skip shader setup and the old shader stays.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        
        try {
            Bitmap bitmap;
            // A ColorDrawable has no intrinsic size, so one pixel is enough; the CLAMP shader
            // stretches it over the whole shape.
            if (drawable instanceof ColorDrawable) {
            	bitmap = Bitmap.createBitmap(1, 1, bitmapConfig);
            } else if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // Drawables with a non-positive intrinsic size cannot be rendered into a bitmap.
                return null;
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
            }
            Canvas canvas = new Canvas(bitmap);
            // The bounds match the bitmap so the drawable fills it exactly.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
    
    private void setupShader() {
        if (!initialized) {
            // The request is only deferred here; the constructor runs it after the attributes are
            // read.
            pendingSetup = true;
            return;
        }
        if (image == null) {
            return;
        }
        
        shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(shader);
        
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        
        imageHeight = image.getHeight();
        imageWidth = image.getWidth();
        viewRect.set(0, 0, getWidth(), getHeight());
        // The image rectangle is the view inset by borderWidth on every side.
        imageRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height()- borderWidth);
        borderRadius = Math.min(imageRect.height() / 2, imageRect.width() / 2);
        // Example: a 100 by 100 view with a border of 4 gives an inner rect of 92 by 92 and a
        // borderRadius of 46. circleRadius is 48, so the 4 pixel stroke at radius 46 covers the
        // ring from 44 to 48.
        circleRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);
        updateShaderMatrix();
        invalidate();
    }
    
    private void updateShaderMatrix() {
    	float scale;
        float dx = 0;
        float dy = 0;
        shaderMatrix.set(null);

        // Compares aspect ratios by cross multiplying. A relatively wider image is scaled to the
        // rect height and centred horizontally, cropping its sides. Example: a 200 by 100 image in
        // a 92 by 92 rect gets a scale of 0.92 and a width of 184, so dx is -46.
        if (imageWidth * imageRect.height() > imageRect.width() * imageHeight) {
            scale = imageRect.height() / (float) imageHeight;
            dx = (imageRect.width() - imageWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) imageWidth;
            dy = (imageRect.height() - imageHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels, then shifted by borderWidth so the image lines
        // up with imageRect.
        shaderMatrix.postTranslate((int) (dx + 0.5f) + borderWidth,(int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
    }
}
