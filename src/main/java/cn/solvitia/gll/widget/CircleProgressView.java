/*
 * Draws a circular download indicator at fixed coordinates: a gray ring, a red arc covering
 * progress/max of it, and a label. setProgress redraws at once, while setMax shows only at the
 * next redraw.
 */
package cn.solvitia.gll.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
	
	private Paint paint = new Paint();
	private RectF oval  = new RectF();
	private int max;
	private int progress;

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 消除锯齿
		paint.setAntiAlias(true);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(10);
		paint.setStyle(Paint.Style.STROKE);
		// 画圆圈
		canvas.drawCircle(100, 100, 55, paint);
		// 画圆弧
		paint.setColor(Color.RED);
		oval.set(45,45, 155, 155);
		// The arc starts at -90 degrees (the top) and sweeps clockwise. For example, progress 25
		// of max 100 gives 360*0.25 = 90 degrees, a quarter ring. The 45..155 oval shares the
		// ring's centre (100,100) and radius 55.
		canvas.drawArc(oval, -90, 360f*(progress/(float)max), false, paint);
		// The reset drops the STROKE style and the width of 10, so the label is drawn filled.
		paint.reset();
		paint.setStrokeWidth(3);
		paint.setTextSize(25);
		paint.setColor(Color.GRAY);
		canvas.drawText("下载", 70, 110, paint);
	}

}
