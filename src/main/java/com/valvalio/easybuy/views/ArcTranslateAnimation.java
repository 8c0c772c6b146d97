/*
 * Moves a view along a quadratic Bezier curve from (fromX, fromY) to (toX, toY). The control point
 * is fixed once in the constructor, and the curve is evaluated on every frame.
 */
package com.valvalio.easybuy.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 沿抛物线（二次贝塞尔曲线）移动的位移动画，用于"加入购物车"时商品图飞向购物车。
 * 控制点取起点和终点横向的中点、高于两者中较高点，使轨迹先上扬再落下。
 */
public class ArcTranslateAnimation extends Animation {

	private final float mFromX;
	private final float mToX;
	private final float mFromY;
	private final float mToY;
	private final float mControlX;
	private final float mControlY;

	/**
	 * @param fromXDelta 开始x
	 * @param toXDelta 结束x
	 * @param fromYDelta 开始y
	 * @param toYDelta 结束y
	 */
	public ArcTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		mFromX = fromXDelta;
		mToX = toXDelta;
		mFromY = fromYDelta;
		mToY = toYDelta;
		mControlX = (fromXDelta + toXDelta) / 2;
		// The control point sits above the higher end by half the horizontal distance, since a
		// smaller y is higher on screen. Example: from (0, 100) to (200, 300), x is 100 and y is
		// min(100, 300) - 200/2 = 0.
		mControlY = Math.min(fromYDelta, toYDelta) - Math.abs(toXDelta - fromXDelta) / 2;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float u = 1 - interpolatedTime;
		// Standard Bezier blend: at time 0 the translation equals the start point, and at time 1
		// it equals the end point.
		float dx = u * u * mFromX + 2 * u * interpolatedTime * mControlX + interpolatedTime * interpolatedTime * mToX;
		float dy = u * u * mFromY + 2 * u * interpolatedTime * mControlY + interpolatedTime * interpolatedTime * mToY;
		t.getMatrix().setTranslate(dx, dy);
	}
}
