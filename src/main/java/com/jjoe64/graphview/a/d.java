package com.jjoe64.graphview.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewCompat;
import android.view.animation.AccelerateInterpolator;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPointInterface;

import java.util.Iterator;

/**
 * display series data as a line or/and area chart
 */
public class d<E extends DataPointInterface> extends BaseSeries<E> {

	private Paint linePaint;
	private Paint backgroundPaint;
	private d<E>.Styles styles;
	private Path backgroundPath;
	private Path linePath;
	private boolean drawAsPath = false;
	
	private boolean animated;
	private Paint customPaint;

	public d() {
		super();
		j();
	}
	
	/**
	 * Called from the constructor. It also creates haloPaint, which is declared further down, so
	 * the halo draw never finds it null.
	 */
	protected void j() {
		styles = new Styles();
		linePaint = new Paint();
		linePaint.setStrokeCap(Paint.Cap.ROUND);
		linePaint.setStyle(Paint.Style.STROKE);
		backgroundPaint = new Paint();

		// Setup halo paint (outer circle)
		haloPaint = new Paint();
		// Alpha 80 of 255 gives a translucent dark disc that the filled circle of the tap
		// highlight is drawn over.
		haloPaint.setColor(Color.argb(80, 0, 0, 0));
		haloPaint.setStyle(Paint.Style.FILL);

		backgroundPath = new Path();
		linePath = new Path();
		// A factor of 2 makes the curve t^4, so the animation starts slowly: at half time the
		// value is 0.0625.
		interpolator = new AccelerateInterpolator(2.0f);
	}

	/**
	 * draw the line in the graph
	 * 
	 * @param graphView
	 *            graphview
	 * @param canvas
	 *            canvas
	 * @param isSecondScale
	 *            uses the secondary vertical scale
	 */
	@Override
	public void draw(GraphView graphView, Canvas canvas, boolean isSecondScale) {
		// get datapoints
		resetDataPoints();

		double maxX = graphView.getViewport().getMaxX(false);
		double minX = graphView.getViewport().getMinX(false);

		double maxY;
		double minY;
		if (isSecondScale) {
			maxY = graphView.getSecondScale().getMaxY(false);
			minY = graphView.getSecondScale().getMinY(false);
		} else {
			maxY = graphView.getViewport().getMaxY(false);
			minY = graphView.getViewport().getMinY(false);
		}

		Iterator<E> values = getValues(minX, maxX);

		linePaint.setStrokeWidth(styles.thickness);
		linePaint.setColor(getColor());
		backgroundPaint.setColor(styles.backgroundColor);

		Paint paint = customPaint != null ? customPaint : linePaint;

		linePath.reset();
		if (styles.drawBackground) {
			backgroundPath.reset();
		}

		// These ranges are divisors below. A zero range gives infinite or NaN pixel values, and
		// NaN segments are dropped by the isNaN test before drawing.
		double diffY = maxY - minY;
		double diffX = maxX - minX;
		float graphHeight = graphView.getGraphContentHeight();
		float graphWidth = graphView.getGraphContentWidth();
		float graphLeft = graphView.getGraphContentLeft();
		float graphTop = graphView.getGraphContentTop();
		float orgX = graphLeft;
		float verticalMinY = 0f;
		float verticalMaxY = 0f;
		// first point of the background area
		float firstX = -1f;
		float firstY = -1f;

		double lastEndX = 0d;
		double lastEndY = 0d;
		double lastDrawnY = 0d;
		double lastDrawnX = 0d;

		// segments closer than 0.3px horizontally are collected into one vertical line
		boolean verticalPending = false;
		// NaN means no segment has been drawn yet, so the first segment is never merged into a
		// vertical run.
		float prevX = Float.NaN;
		int j = 0;
		while (values.hasNext()) {
			E data = values.next();

			double ratY = (data.getY() - minY) / diffY;
			double y = ratY * graphHeight;

			double valueX = data.getX();
			// x and y are pixels from the left and bottom of the content area. For minX 0, maxX
			// 10, width 500 and valueX 4, x is 200.
			double x = graphWidth * ((valueX - minX) / diffX);

			// The first point has no previous point, so it can only become a data point and not a
			// line.
			if (j > 0) {
				double startX = lastEndX;
				double startY = lastEndY;
				double endX;
				double endY;

				// true if the end point is outside and is not drawn as data point
				boolean endXTooHigh;
				if (x > graphWidth) {
					endX = graphWidth;
					// Clips to the right edge by linear interpolation. From (400,100) to (600,300)
					// at width 500, endY is 100 + 100*200/200 = 200.
					endY = startY + (graphWidth - startX) * (y - startY) / (x - startX);
					endXTooHigh = true;
				} else {
					endX = x;
					endY = y;
					endXTooHigh = false;
				}

				// true if the whole segment lies outside the chart
				boolean skipSegment;
				// true if the segment was cut at the top or bottom border
				boolean endYTooHigh;
				if (endY < 0d) {
					if (startY < 0d) {
						skipSegment = true;
					} else {
						endX = startX + (0d - startY) * (endX - startX) / (endY - startY);
						skipSegment = false;
					}
					endY = 0d;
					endYTooHigh = true;
					endXTooHigh = true;
				} else {
					skipSegment = false;
					endYTooHigh = false;
				}
				if (endY > graphHeight) {
					if (startY > graphHeight) {
						skipSegment = true;
					} else {
						endX = startX + (graphHeight - startY) * (endX - startX) / (endY - startY);
					}
					endY = graphHeight;
					endYTooHigh = true;
					endXTooHigh = true;
				}
				// The previous point may lie left of the viewport. Its y is interpolated to where
				// the segment crosses x = 0.
				if (startX < 0d) {
					startY = endY - (0d - endX) * (endY - startY) / (startX - endX);
					startX = 0d;
				}
				float left = graphLeft + 1f;
				// This keeps the x from before vertical clipping, so the background path can start
				// on the border where the line leaves the chart.
				float startXBeforeYClip = (float) startX + left;
				if (startY < 0d) {
					if (!skipSegment) {
						startX = endX - (0d - endY) * (endX - startX) / (startY - endY);
					}
					startY = 0d;
					endYTooHigh = true;
				}
				if (startY > graphHeight) {
					if (!skipSegment) {
						startX = endX - (graphHeight - endY) * (endX - startX) / (startY - endY);
					}
					startY = graphHeight;
					endYTooHigh = true;
				}
				float startX2 = (float) startX + left;
				// Canvas y grows downward, so y is flipped. With top 20, height 300 and startY
				// 100, this gives 220.
				float startY2 = (float) (graphTop - startY) + graphHeight;
				float endX2 = (float) endX + left;
				float endY2 = (float) (graphTop - endY) + graphHeight;
				// If clipping left the end before the start, none of the segment is visible.
				if (endX2 < startX2) {
					skipSegment = true;
				}

				float drawnEndX;
				if (!skipSegment && !Float.isNaN(startY2) && !Float.isNaN(endY2)) {
					// start startAnimation
					if (animated) {
						// Points up to animatedUpTo have already been shown. They are drawn in
						// final position, and orgX moves along so later segments grow from this
						// point.
						if (!Double.isNaN(animatedUpTo) && !(animatedUpTo < valueX)) {
							orgX = endX2;
							drawnEndX = orgX;
						} else {
							long curTime = System.currentTimeMillis();
							if (animationStartMillis == 0) {
								animationStartMillis = curTime;
								animationRestartCount = 0;
							} else if (animationRestartCount < 15) {
								// keep restarting the animation for the first calls
								animationStartMillis = curTime;
								animationRestartCount++;
							}
							// 333 ms is the animation length. isAnimating uses the same figure to
							// decide whether new data resets the clock.
							float timeFactor = (curTime - animationStartMillis) / 333f;
							float interpolationValue = interpolator.getInterpolation(timeFactor);
							if (timeFactor <= 1d) {
								// animation still running
								startX2 = Math.max((startX2 - orgX) * interpolationValue + orgX, orgX);
								drawnEndX = (endX2 - orgX) * interpolationValue + orgX;
								ViewCompat.postInvalidateOnAnimation(graphView);
							} else {
								// This records the finished x, so the next draw skips animation up
								// to this point.
								animatedUpTo = valueX;
								drawnEndX = endX2;
							}
						}
					} else {
						drawnEndX = endX2;
					}

					// draw data point
					if (!endXTooHigh) {
						if (styles.drawDataPoints) {
							// The style is restored because paint may be customPaint, which is
							// also used for the lines.
							Paint.Style oldStyle = paint.getStyle();
							paint.setStyle(Paint.Style.FILL);
							canvas.drawCircle(drawnEndX, endY2, styles.dataPointsRadius, paint);
							paint.setStyle(oldStyle);
						}
						// This passes the final position endX2, not the animated drawnEndX.
						registerDataPoint(endX2, endY2, data);
					}

					if (drawAsPath) {
						// first move to the origin point
						linePath.moveTo(startX2, startY2);
					}
					// Ends within 0.3 px of the last drawn end are only added to a pending
					// vertical min/max. Ends at 100.1 and 100.3 collapse into one vertical line.
					if (!Float.isNaN(prevX) && !(Math.abs(endX2 - prevX) > 0.3f)) {
						if (verticalPending) {
							verticalMinY = Math.min(verticalMinY, endY2);
							verticalMaxY = Math.max(verticalMaxY, endY2);
						} else {
							verticalMinY = Math.min(startY2, endY2);
							verticalMaxY = Math.max(startY2, endY2);
							verticalPending = true;
						}
					} else {
						if (drawAsPath) {
							// end line
							linePath.lineTo(drawnEndX, endY2);
						} else {
							if (verticalPending) {
								drawLines(canvas, new float[]{prevX, verticalMinY, prevX, verticalMaxY}, paint);
								verticalPending = false;
							}
							drawLines(canvas, new float[]{startX2, startY2, drawnEndX, endY2}, paint);
						}
						// prevX moves only when a segment is actually drawn, so merging is
						// measured against the last drawn end.
						prevX = endX2;
					}
				} else {
					drawnEndX = endX2;
				}

				if (styles.drawBackground) {
					// After vertical clipping, the area first runs to the unclipped start x, so
					// the fill follows the border.
					if (endYTooHigh) {
						if (firstX == -1f) {
							backgroundPath.moveTo(startXBeforeYClip, startY2);
							firstX = startXBeforeYClip;
							firstY = startY2;
						}
						backgroundPath.lineTo(startX2, startY2);
					}
					// start path the first time
					if (firstX == -1f) {
						backgroundPath.moveTo(startX2, startY2);
						firstX = startX2;
						firstY = startY2;
					}
					backgroundPath.lineTo(startX2, startY2);
					backgroundPath.lineTo(drawnEndX, endY2);
				}

				lastDrawnX = drawnEndX;
				lastDrawnY = endY2;
			} else if (styles.drawDataPoints) {
				// draw data point
				float pointX = (float) x + (graphLeft + 1f);
				float pointY = (float) (graphTop - y) + graphHeight;
				// draw data point only if it is on the chart region
				if (pointX >= graphLeft && pointY <= graphTop + graphHeight) {
					if (animated && (Double.isNaN(animatedUpTo) || animatedUpTo < valueX)) {
						long curTime = System.currentTimeMillis();
						if (animationStartMillis == 0) {
							animationStartMillis = curTime;
						}
						float timeFactor = (curTime - animationStartMillis) / 333f;
						float interpolationValue = interpolator.getInterpolation(timeFactor);
						if (timeFactor <= 1d) {
							// animation still running
							pointX = (pointX - orgX) * interpolationValue + orgX;
							ViewCompat.postInvalidateOnAnimation(graphView);
						} else {
							animatedUpTo = valueX;
						}
					}
					Paint.Style oldStyle = paint.getStyle();
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(pointX, pointY, styles.dataPointsRadius, paint);
					paint.setStyle(oldStyle);

					registerDataPoint(pointX, pointY, data);
				}
			}
			j++;

			// The raw, unclipped position is kept, so the next segment clips from the true
			// previous point.
			lastEndY = y;
			lastEndX = x;
		}
		
		if (drawAsPath) {
			canvas.drawPath(linePath, paint);
		}

		// draw background
		if (styles.drawBackground && firstX != -1f) {
			float bottom = graphHeight + graphTop;
			// end / close path
			if (lastDrawnY != bottom) {
				backgroundPath.lineTo((float) lastDrawnX, bottom);
			}
			backgroundPath.lineTo(firstX, bottom);
			// connect with first data point to fill the area between start and first data point
			if (firstY != bottom) {
				backgroundPath.lineTo(firstX, firstY);
			}
			canvas.drawPath(backgroundPath, backgroundPaint);
		}
	}

	/**
	 * draws the lines, skipping a single line of zero length
	 */
	private void drawLines(Canvas canvas, float[] points, Paint paint) {
		// A lone line of zero length is skipped, so nothing is drawn for it.
		if (points.length == 4 && points[0] == points[2] && points[1] == points[3]) {
			return;
		}
		canvas.drawLines(points, paint);
	}

	/**
	 * @param drawBackground
	 *            true to fill the area below the line
	 */
	public void a(boolean drawBackground) {
		styles.drawBackground = drawBackground;
	}

	/**
	 * @param backgroundColor
	 *            color
	 */
	public void b(int backgroundColor) {
		styles.backgroundColor = backgroundColor;
	}

	private long animationStartMillis;
	private AccelerateInterpolator interpolator;
	private int animationRestartCount;
	private double animatedUpTo = Double.NaN;

	private final class Styles {
		/**
		 * line thickness. default is 5
		 */
		private int thickness = 5;

		/**
		 * true for drawing a background for the series. default none
		 */
		private boolean drawBackground = false;

		/**
		 * true for drawing data points as points. default none
		 */
		private boolean drawDataPoints = false;

		/**
		 * if {@link #drawDataPoints} is true this this the radius of the data
		 * points. default is 10
		 */
		private float dataPointsRadius = 10f;

		/**
		 * set to a specific color of the area under the chart. default is a
		 * transparent blue.
		 */
		private int backgroundColor = Color.argb(100, 172, 218, 255);
	}

	@Override
	public void appendData(E value, boolean scrollToEnd, int maxDataPoints,boolean animate) {
		// New data restarts the animation clock unless an animation started within the last 333
		// ms.
		if (!isAnimating()) {
			animationStartMillis = 0;
		}
		super.appendData(value, scrollToEnd, maxDataPoints,animate);
	}
	
	private boolean isAnimating() {
		if (animated) {
			return System.currentTimeMillis() - animationStartMillis <= 333L;
		}
		return false;
	}

	private Paint haloPaint;

	/**
	 * Draw a glowing halo when the user clicks on a data point
	 */
	@Override
	public void drawSelection(GraphView graphView, Canvas canvas, boolean secondScale, DataPointInterface series) {

		double value, minX, maxX, minY, maxY, diffX, diffY, pointX, pointY, graphHeight;
		float haloRadius = 30f;

		minX = graphView.getViewport().getMinX(false);
		maxX = graphView.getViewport().getMaxX(false);
		diffX = maxX - minX;

		value = series.getX();
		pointX = ((value - minX) * (double) graphView.getGraphContentWidth()) / diffX
				+ graphView.getGraphContentLeft();

		minY = graphView.getViewport().getMinY(false);
		maxY = graphView.getViewport().getMaxY(false);
		diffY = maxY - minY;
		value = series.getY();

		graphHeight = graphView.getGraphContentHeight();
		pointY = ((value - minY) * graphHeight) / diffY;
		pointY = graphView.getGraphContentTop() + graphHeight - pointY;

		canvas.drawCircle((float) pointX, (float) pointY, haloRadius, haloPaint);
		Paint.Style oldStyle = linePaint.getStyle();
		linePaint.setStyle(Paint.Style.FILL);
		canvas.drawCircle((float) pointX, (float) pointY, 23.0f, linePaint);
		linePaint.setStyle(oldStyle);
	}

}
