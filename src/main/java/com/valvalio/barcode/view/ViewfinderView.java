/*
 * Draws a barcode scanning overlay around a centred square. Everything outside the square is
 * shaded. While no result image is set, the square gets a border and a laser line that moves down
 * by a fixed step on each frame. Each frame schedules the next one by invalidating only the square
 * after a short delay. drawResultBitmap fills the square with the image and stops that loop, and
 * drawViewfinder clears the image so the loop starts again.
 */
package com.valvalio.barcode.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.barcode.R;

/**
 * 扫描框：框外半透明遮罩、白色边框和上下移动的红色扫描线；识别成功后在框内显示识别的图像。
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 50L;
	private static final int FRAME_WIDTH = 4;
	private static final int LASER_STEP = 6;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private Bitmap resultBitmap;
	private int laserOffset;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskColor = getResources().getColor(R.color.viewfinder_mask);
		resultColor = getResources().getColor(R.color.result_view);
		frameColor = getResources().getColor(R.color.viewfinder_frame);
		laserColor = getResources().getColor(R.color.viewfinder_laser);
	}

	/** 扫描框：居中的正方形，边长为宽高较小者的 3/5 */
	public Rect getFramingRect() {
		// Worked example: for a 1080x1920 view the side is 1080*3/5 = 648, left = (1080-648)/2 =
		// 216 and top = (1920-648)/2 = 636.
		int size = Math.min(getWidth(), getHeight()) * 3 / 5;
		int left = (getWidth() - size) / 2;
		int top = (getHeight() - size) / 2;
		return new Rect(left, top, left + size, top + size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFramingRect();
		// Before layout the width and height are 0, so the side is 0 and nothing is drawn.
		// Returning here also skips scheduling the next frame.
		if (frame.height() <= 0) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four strips around the frame do not overlap. The top and bottom strips span the full
		// width, and the left and right strips cover only the height between frame.top and
		// frame.bottom.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		if (resultBitmap != null) {
			// The bitmap is scaled into the frame. The early return skips the border, the laser
			// and postInvalidateDelayed, so the animation stays stopped until drawViewfinder
			// clears the image.
			canvas.drawBitmap(resultBitmap, null, frame, null);
			return;
		}
		paint.setColor(frameColor);
		canvas.drawRect(frame.left, frame.top, frame.right, frame.top + FRAME_WIDTH, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + FRAME_WIDTH, frame.bottom, paint);
		canvas.drawRect(frame.right - FRAME_WIDTH, frame.top, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - FRAME_WIDTH, frame.right, frame.bottom, paint);

		paint.setColor(laserColor);
		// The laser is 2 px tall and starts just below the inner edge of the top border.
		int laserY = frame.top + FRAME_WIDTH + laserOffset;
		canvas.drawRect(frame.left + FRAME_WIDTH, laserY, frame.right - FRAME_WIDTH, laserY + 2, paint);
		// This wraps the offset so the line stays between the inner edges of the top and bottom
		// borders. With a frame height of 648 the modulus is 648-8-2 = 638, so offsets run 0, 6,
		// ... 636, and then 642 % 638 = 4. Math.max(..., 1) prevents a modulo by zero on very
		// small frames.
		laserOffset = (laserOffset + LASER_STEP) % Math.max(frame.height() - 2 * FRAME_WIDTH - 2, 1);
		// Only the frame area is redrawn; the shaded strips around it do not change between
		// frames.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}

	/** 回到扫描状态 */
	public void drawViewfinder() {
		resultBitmap = null;
		invalidate();
	}

	/** 在框内显示识别成功的图像 */
	public void drawResultBitmap(Bitmap barcode) {
		resultBitmap = barcode;
		invalidate();
	}
}
