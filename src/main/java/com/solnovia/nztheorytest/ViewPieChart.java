package com.solnovia.nztheorytest;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a pie chart using the provided values
 */
public class ViewPieChart extends View {

	// circle path of the pie chart
    private Path					path;
    
    // paint object used to draw the pie chart
    private Paint					paint;

    // RectF object used to draw the pie chart
    private RectF					oval;
    
    // shader gradient
    private RadialGradient			gradient;

    // paint object used to draw the pie chart gradient
    private Paint					gradientPaint;

    // Public Members
    public int						correctValue;
    public int						wrongValue;
    /**
     * Both arc sweeps are these values taken as a share of totalValue, scaled to 360 degrees.
     */
    public int						totalValue;
    
    public ViewPieChart(Context context) {
        super(context);
    }

    public ViewPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        
		// setup default values
	    TypedArray a = context.obtainStyledAttributes(
	            attrs, StyleableIds.PieChart_Attrs, 0, 0);
		// With no attributes set, the chart shows 108 degrees correct and 72 degrees wrong out of
		// 100.
		this.correctValue = a.getInt(StyleableIds.PieChart_Attrs_pie_pass, 30);
		this.wrongValue = a.getInt(StyleableIds.PieChart_Attrs_pie_fail, 20);
		this.totalValue = a.getInt(StyleableIds.PieChart_Attrs_pie_total, 100);
	    a.recycle();
    }

    public ViewPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Argument order is total, correct, wrong. invalidate schedules a redraw with the new values.
     */
    public void setValues(int total, int correct, int wrong) {
    	totalValue = total;
    	correctValue = correct;
    	wrongValue = wrong;
    	invalidate();
    }
    
    @Override
    public boolean isInEditMode() {
    	return super.isInEditMode();
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save current canvas state
        
        canvas.save();        
        float cx = getWidth();
        float cy = getHeight();

        float radius;
		// The shadow offset is 10% of half the height. For example, a height of 200 gives 10 px.
		int shadow = (int)(cy/2 * 0.1);
        
		// The radius fits the smaller side, minus the shadow, so the offset shadow stays inside
		// the view. For example, 300x200 gives 100 - 10 = 90.
		if (cx > cy) {
			radius = (cy/2) - shadow; // this to show height
		} else {
			radius = (cx/2) - shadow; // this to show Width (height will roll off)
		}
		
		// check radius is not zero
		if (radius == 0) {
			// RadialGradient rejects a radius of 0 or less.
			radius = 1; // lowest will be 1
		}
		
		// create the circle path
		if (path == null) {
			path = new Path();
		}
		
		path.reset();
        path.addCircle(cx/2 - shadow, cy/2 - shadow, radius, Direction.CW);
        
        if (paint == null) {
        	paint = new Paint();
        	paint.setAntiAlias(true);
        	paint.setDither(true);
        }

		//Center of the pie chart
		float cox = cx/2;
		float coy = cy/2;
		
		//Percentage of correct and wrong answers
		int corrPercentage = (int)(360 * ((float)correctValue/totalValue));
		// Sweeps are truncated to whole degrees. For example, 30 of 100 gives 108.
		int wrongPercentage = (int)(360 * ((float)wrongValue/totalValue));		
		
		//paint the shadow
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		paint.setAlpha(100);
		// The shadow is drawn first and offset down, so the chart covers all but its lower edge.
		canvas.drawCircle(cox, coy + shadow, radius, paint);
		
		//Draw full circle(BG)
		paint.setColor(Color.YELLOW);
		paint.setStyle(Style.FILL);
		paint.setAlpha(255);
		canvas.drawCircle(cox, coy, radius, paint);
		
		//Define area covered by big circle
		if (oval == null) {
			oval = new RectF();
		}
		
		oval.set(cox - radius, coy - radius, cox + radius, coy + radius);
		
		//Draw correct arc
		paint.setColor(Color.GREEN);
		paint.setStyle(Style.FILL);
		// The correct arc starts at 0 degrees (3 o'clock) and the wrong arc starts where it ends.
		// Yellow shows through for the remainder.
		canvas.drawArc(oval, 0, corrPercentage, true, paint);
		
		//Draw wrong arc
		paint.setColor(Color.RED);
		paint.setStyle(Style.FILL);
		canvas.drawArc(oval, corrPercentage, wrongPercentage, true, paint);
		
		//Draw stroke
		paint.setStrokeWidth(2);
		paint.setColor(0x66008800);
		paint.setStyle(Style.STROKE);
		canvas.drawArc(oval, 0, corrPercentage, true, paint);
		
		paint.setColor(0x66880000);
		paint.setStyle(Style.STROKE);
		canvas.drawArc(oval, corrPercentage, wrongPercentage, true, paint);		

		// radial shading drawn over the outer part of the chart
		final int[] RADIAL_COLORS = new int[] {0x00FF0000, 0x00FF0000, 0x00FF0000, 0x33000000, 0x66000000};
        final float[] RADIAL_STOPS = new float[] {0.5f, 0.6f, 0.7f, 0.9f, 1.0f};

        if (radius >= 1) {
			if (gradientPaint == null) {
				gradientPaint = new Paint();
				gradientPaint.setAntiAlias(true);
				gradientPaint.setDither(true);
			}
			
            // Built once and cached. onSizeChanged clears it because its centre and radius depend
            // on the view size.
            if (gradient == null)
            	gradient = new RadialGradient(cox, coy, radius, RADIAL_COLORS, RADIAL_STOPS, Shader.TileMode.CLAMP);
            
            gradientPaint.setShader(gradient);
            canvas.drawCircle(cox, coy, radius, gradientPaint);
    
            // restore canvas state
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // calculate ideal width and height of the chart
        
        int usedWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        // Shrinks the larger content side to the smaller one. The check below then squares the
        // totals, so 400x300 with no padding becomes 300x300.
        int usedHeight = measuredHeight - getPaddingTop() - getPaddingBottom();
        if (usedWidth > usedHeight) {
            measuredWidth = getPaddingLeft() + usedHeight + getPaddingRight();
        } else {
        	measuredHeight = getPaddingTop() + usedWidth + getPaddingBottom();
        }

        if (measuredHeight > measuredWidth) {
        	measuredHeight = measuredWidth;
        } else {
        	measuredWidth = measuredHeight;
        }
        
        setMeasuredDimension(measuredWidth, measuredHeight);
        
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	super.onSizeChanged(w, h, oldw, oldh);
    	
    	// Forces onDraw to rebuild the gradient for the new centre and radius.
    	gradient = null;    	
    }
}
