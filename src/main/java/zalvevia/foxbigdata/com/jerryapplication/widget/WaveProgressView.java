/*
 * A circular progress view that draws a filled circle, a wave-shaped water region whose level
 * rises with progress/maxProgress, a border ring and centered text. Everything is drawn into an
 * offscreen bitmap, which is then copied to the view's canvas. The wave paint uses SRC_IN, so
 * water only appears where the circle has already drawn, which clips it to the circle. onMeasure
 * sets the square size, radius, padding and bitmap size that onDraw uses. Progress is rounded to
 * one decimal in setProgress and saved and restored with the view state.
 */
package zalvevia.foxbigdata.com.jerryapplication.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.jietongbao.jtb.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WaveProgressView extends View {
    /**
     * Default of 55 dp, used when the styled radius attribute is absent. onMeasure later
     * recomputes it from the final size.
     */
    private int radius = dpToPx(55);
    //路径
    private Path wavePath = new Path();
    private Paint textPaint;
    private Paint wavePaint;
    private Paint circlePaint;
    private Paint borderPaint;
    private int textColor;
    private int textSize;
    private String progressText;
    //当前进度
    private float progress;
    //最大进度
    private float maxProgress ;
    private int waveColor;
    private int circleColor;
    //波形图的画布
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;
    private int padding;
    private int bitmapWidth;
    private int bitmapHeight;
    /**
     * US symbols make the output use '.' as the decimal point, which Float.valueOf in setProgress
     * can parse.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));


    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The WaveProgressViewDefault style supplies the values for any attribute the layout
        // leaves out.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaveProgressView,defStyleAttr, R.style.WaveProgressViewDefault);
        //圆圈的半径
        radius = (int) typedArray.getDimension(R.styleable.WaveProgressView_radius,radius);
        //文字大小
        textSize = typedArray.getDimensionPixelSize(R.styleable.WaveProgressView_textSize,0);
        //文字颜色
        textColor = typedArray.getColor(R.styleable.WaveProgressView_textColor,0);
        //波的颜色
        waveColor = typedArray.getColor(R.styleable.WaveProgressView_waveColor,0);
        //圆圈的颜色
        circleColor = typedArray.getColor(R.styleable.WaveProgressView_circleColor,0);
        //当前的进度
        progress = typedArray.getFloat(R.styleable.WaveProgressView_progress,0f);
        //显示的文字
        progressText = typedArray.getString(R.styleable.WaveProgressView_progressText);
        //最大的进度
        maxProgress = typedArray.getFloat(R.styleable.WaveProgressView_maxProgress,100f);
        typedArray.recycle();
        //文字的画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setDither(true);
        //圆圈的画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setDither(true);
        //波的画笔
        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setColor(waveColor);
        wavePaint.setDither(true);
        // With SRC_IN, the water keeps only the parts that land on pixels the circle has already
        // drawn.
        wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        //边界画笔
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(android.R.color.holo_green_dark));
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DeviceUtils.dipToPx(context,3.0F));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size is padding plus the diameter. resolveSize applies each spec, and the
        // smaller result makes the view square. For example, at density 2 with 10 px padding, the
        // desired size is 240. With an exact width of 200, the view becomes 200 and the radius
        // (200-20)/2 = 90.
        final int paddingWidth = getPaddingLeft() + getPaddingRight()
                + radius * 2;
        final int paddingHeight = getPaddingTop() + getPaddingBottom()
                + radius * 2;
        //两者的最小值
        final int minSize = Math.min(resolveSize(paddingWidth, widthMeasureSpec),resolveSize(paddingHeight, heightMeasureSpec));
        bitmapWidth = minSize;
        bitmapHeight = minSize;
        //最小的内边距
        padding = Math.min(Math.min(getPaddingLeft(),getPaddingRight()),Math.min(getPaddingTop(),getPaddingBottom()));
        radius = (minSize - padding * 2) / 2 ;
        setMeasuredDimension(minSize, minSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The bitmap is made once, at the size from the measure pass before the first draw.
        if (cacheBitmap == null){
            cacheBitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
        }
        cacheCanvas.save();
        //移动内边距
        cacheCanvas.translate(padding,padding);
        // The circle is drawn first so that the SRC_IN wave has destination pixels to keep.
        cacheCanvas.drawCircle(radius, radius, radius, circlePaint);
        wavePath.reset();

        //计算进度，progress/maxprogress * 100%  为进度的百分比
        float percent = 1.0f - progress * 1.0f / maxProgress;
        //实时的高度=波浪的高度*进度
        float currentHeightOfWater = 2 * radius * percent;//初始距圆环顶部的高度

        //右下角、左下角。顺时针绘制
        wavePath.moveTo(2 * radius, currentHeightOfWater);

        // percent is the empty fraction. For progress 30 of 100 it is 0.7, so the surface sits 0.7
        // times the diameter below the top, 126 px for radius 90. The path runs clockwise from the
        // right edge at that height, down and along the bottom.
        wavePath.lineTo(2 * radius, 2 * radius);//右边
        wavePath.lineTo(0, 2 * radius);//底边
        // The left point lies left of the circle, at -126 in the example, so the wave can start
        // outside it. The diagonal side is clipped away by SRC_IN.
        wavePath.lineTo(-percent * 2 * radius, currentHeightOfWater);//左边对角线

        // At zero progress no wave is added, so the top edge is the straight closing line.
        if (progress != 0) {//为了进度为0时能水平显示
            //波浪的个数
            int waveSpace = radius*4/10;
            //波浪的高度
            float waveHeight = percent * 15;
            // Each pass moves 60 px right with one crest and one trough. Radius 90 gives 36
            // passes, which reach far past the right edge. The wave height falls as the water
            // rises and is 0 when full.
            for (int i = 0; i < waveSpace; i++) {
                wavePath.rQuadTo(15, -waveHeight, 30, 0);//上坡，下坡
                wavePath.rQuadTo(15, waveHeight, 30, 0);
            }
        }

        // Closing joins the wave's end back to the start point on the right edge.
        wavePath.close();//封闭路径
        cacheCanvas.drawPath(wavePath, wavePaint);

        //画边框
        RectF rect = new RectF(0, 0, 2 * radius, 2 * radius);
        // A full 360-degree stroked arc outlines the circle.
        cacheCanvas.drawArc(rect, 0, 360, false, borderPaint);

        //画中央文字
        String text = TextUtils.isEmpty(progressText) ? String.valueOf(progress) : progressText;
        // Shows progressText when it is set, and otherwise the progress number.
        float textWidth = textPaint.measureText(text);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting half of ascent plus descent puts the text's vertical
        // middle on the circle's center.
        float baseline = radius - (fontMetrics.ascent+fontMetrics.descent)/2;//居中显示
        cacheCanvas.drawText(text, radius - textWidth / 2, baseline, textPaint);
        // Undoes the padding translation, so the next frame starts from the origin again.
        cacheCanvas.restore();

        canvas.drawBitmap(cacheBitmap,0,0,null);
    }

    /**
     * 获取当前进度
     */
    public float getProgress() {
        return progress;
    }


    public void setProgress(float progress) {
        // Rounds to one decimal by formatting and parsing, so 33.36 becomes "33.4" and then 33.4.
        this.progress = Float.valueOf(decimalFormat.format(progress));
        invalidate();
    }

    public void setProgressColor(int color){
        this.waveColor = color;
        // onDraw reads the paint, not the field, so the paint is updated as well.
        wavePaint.setColor(this.waveColor);
        invalidate();
    }

    public void setProgressText(String text){
        this.progressText = text;
        invalidate();
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only progress is saved. Text and colors come back from the attributes or from later
        // setter calls.
        Parcelable superData = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superData);
        savedState.progress = progress;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the state produced by onSaveInstanceState above.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Goes through setProgress, so the value is rounded again and a redraw is requested.
        setProgress(savedState.progress);
    }

    /**
     * Carries the progress alongside the superclass's saved state.
     */
    private static final class SavedState extends BaseSavedState {
        float progress;

        public SavedState(Parcel source) {
            super(source);
        }

        public SavedState(Parcelable superData) {
            super(superData);
        }

        /**
         * The framework uses CREATOR to rebuild SavedState instances from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    };
}
