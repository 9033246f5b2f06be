/*
 * Draws a mirrored bar graph of recorded values around a fixed prompt text in the middle of the
 * view. addValue appends each value to the left list, prepends it to the right list, updates the
 * scale from the largest value seen, and requests a redraw. onDraw then paints the newest bars
 * nearest the text on both sides, with older ones further outward. Bar height is relative to the
 * peak, so the largest value so far spans the full view height.
 */
package zalvevia.foxbigdata.com.jerryapplication.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jietongbao.jtb.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    public static int flagOff;
    public static int flagOn = 1;

    /**
     * readAttributes overwrites these; its defaults match, except barGap, which becomes 15.
     */
    private int lineColor = Color.GREEN;
    private int lineWidth = 1;
    private int barColor = Color.GREEN;
    private int barWidth = 10;
    private int barGap = 30;

    private List<Integer> leftValues; //左边的数组
    private List<Integer> rightValues;  //右边的数组
    private int visibleCount;
    private int maxLevel = 100;
    private float scale = 0;
    /**
     * Starts at 1 with scale 0, so values of 1 or less that arrive before any larger value draw
     * zero-height bars.
     */
    private int peakValue = 1;
    Paint waveLinePaint;
    Paint barPaint;
    Paint textPaint;

    public WaveView(Context context) {
        super(context);
        readAttributes(null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        lineColor = typedArray.getColor(R.styleable.WaveView_lineColor, Color.GREEN);
        lineWidth = typedArray.getDimensionPixelSize(R.styleable.WaveView_lineWidth, 1);
        barColor = typedArray.getColor(R.styleable.WaveView_barColor, Color.GREEN);
        barWidth = typedArray.getDimensionPixelSize(R.styleable.WaveView_barWidth, 10);
        barGap = typedArray.getDimensionPixelSize(R.styleable.WaveView_barGap, 15);

        waveLinePaint = new Paint();
        waveLinePaint.setStrokeWidth( lineWidth );
        waveLinePaint.setColor( lineColor );

        barPaint = new Paint();
        barPaint.setStrokeWidth( barWidth );
        barPaint.setAntiAlias(true);
        barPaint.setColor( barColor );

        textPaint = new Paint();
        textPaint.setColor( Color.GREEN );
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(14*getResources().getDisplayMetrics().density);
    }

    public void addValue( int value ){

        // scale is maxLevel / peakValue, so in onDraw value * scale / maxLevel reduces to value /
        // peakValue.
        if( value > peakValue ){
            peakValue = value;
            scale = (float) maxLevel / (float) peakValue;
        }

        if( leftValues == null ){
            leftValues = new ArrayList<>();
        }
        if( rightValues == null ){
            rightValues = new ArrayList<>();
        }
        leftValues.add( value );
        // Index 0 of rightValues is always the newest value, while leftValues keeps it at the end.
        rightValues.add(0,value );

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        int base = getHeight() / 2;

        // Computed once from the first width that yields a non-zero count, e.g. width 1000 with
        // bar 10 plus gap 15 gives 40; it is not updated if the view is later resized.
        if( visibleCount == 0 ){
            visibleCount = getWidth() / ( barWidth + barGap );
        }

        canvas.drawLine( 0 , base, getWidth() , base , waveLinePaint );
        // Until addValue has been called, only the center line is drawn.
        if( leftValues == null || rightValues == null ) return;

        Rect bond=new Rect();
        textPaint.getTextBounds("请说11位电话号码", 0, "请说11位电话号码".length(), bond);
        canvas.drawText("请说11位电话号码",getWidth()/2-bond.width()/2,getHeight()/2-bond.height()/2,textPaint);

        int start = 0;
        if( leftValues.size() > visibleCount ){
            start = leftValues.size() - visibleCount ;
        }

        for( int i = start ; i < leftValues.size() ; i ++ ){ //左边
            // Height is value / peakValue of the view height: peak 50, value 25 and height 200
            // give v 100, drawn from y 50 to 150 around the base line.
            int v = (int) ( leftValues.get( i ) * scale / maxLevel * getHeight());
            // Shifts the window left so the newest bar lands just left of the text and older bars
            // step outward, some past the left edge.
            int x = ( i - start) * ( barWidth + barGap ) + barWidth / 2-getWidth()/2-bond.width()/2-30;//画的偏移量
            int sY = ( getHeight() - v ) / 2;
            int eY = (getHeight() - v) / 2 + v;
            canvas.drawLine(x,sY ,x,eY , barPaint);
        }

        int len = rightValues.size() ;
        // Only the newest visibleCount values, at the front of the list, are drawn on the right,
        // starting just right of the text.
        if( rightValues.size() > visibleCount ){
            len = visibleCount;
        }
        for( int i = 0 ; i < len ; i ++ ){  //右边
            int v = (int) ( rightValues.get( i ) * scale / maxLevel * getHeight());
            int x = i * ( barWidth + barGap ) + barWidth / 2+getWidth()/2+bond.width()/2+30;//画的偏移量
            int sY = ( getHeight() - v ) / 2;
            int eY = (getHeight() - v) / 2 + v;

            canvas.drawLine(x,sY ,x,eY , barPaint);
        }
    }
}
