/*
 * Hides and reshows the view it is attached to as its CoordinatorLayout parent scrolls vertically,
 * through a VisibilityAnimator that subclasses create in onStartNestedScroll. Before each scroll
 * step, the configured duration and interpolator are pushed into the animator. Each consumed step
 * is then added to a running distance. Once a threshold is passed, the direction of the step
 * decides between hide and show, and the hidden flag is flipped. The fluent setters change the
 * config used from the next scroll on, and from() fetches the instance out of a view's layout
 * params.
 */
package com.melveto.forum.wedgit.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public class CommonBehavior extends CoordinatorLayout.Behavior<View> {

	private static final String TAG = TopBehavior.class.getSimpleName();

	// 是否启用自动隐藏
	private boolean autoHide = true;

	// Views
	protected VisibilityAnimator animator;

	// State
	protected boolean needsInit = true;
	private boolean hidden;
	/**
	 * Signed sum of dyConsumed since the last reset. It goes back to 0 whenever a step passes the
	 * thresholds, even if no hide or show follows.
	 */
	private int scrollDistance;

	// Configs
	private int duration = 400;
	private Interpolator interpolator = new LinearOutSlowInInterpolator();
	private int scrollThreshold = 5;
	private int distanceThreshold = 40;


	public CommonBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public CommonBehavior setDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public CommonBehavior setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public CommonBehavior setScrollThreshold(int scrollThreshold) {
		this.scrollThreshold = scrollThreshold;
		return this;
	}

	public CommonBehavior setDistanceThreshold(int distanceThreshold) {
		this.distanceThreshold = distanceThreshold;
		return this;
	}


	@Override
	public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
		return super.layoutDependsOn(parent, child, dependency);
	}

	@Override
	public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
		if (animator != null) {
			// Copying on every pre-scroll lets values changed through the setters reach the
			// animator before the next hide or show.
			animator.setDuration(duration);
			animator.setInterpolator(interpolator);
		}
		super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
	}

	@Override
	public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
		if (!autoHide) {
			return;
		}

		// With the defaults, steps of dy 3 are ignored until the sum reaches 42 on the 14th step
		// (3 <= 5, but 42 > 40). A single step of 8 passes at once, because 8 > 5.
		scrollDistance += dyConsumed;

		// ignore too small motion
		if( Math.abs( dyConsumed ) <= scrollThreshold && Math.abs( scrollDistance ) <= distanceThreshold ) {
			return;
		}

		// The hidden flag stops repeated steps in the same direction from restarting the
		// animation. A step of dy 0 that gets past the check changes nothing but still resets the
		// sum.
		if (dyConsumed < 0) {
			// scroll to down
			if (hidden) {
				animator.show();
				hidden = false;
			}
		} else if (dyConsumed > 0) {
			// scroll to up
			if (!hidden) {
				animator.hide();
				hidden = true;
			}
		}
		scrollDistance = 0;
	}

	@Override
	public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
		super.onStopNestedScroll(coordinatorLayout, child, target);
	}

	/**
	 * 显示
	 */
	public void show() {
		// Clearing hidden keeps the flag in line with the view, so the next upward scroll hides it
		// again. Nothing happens before the animator exists.
		if (animator != null) {
			hidden = false;
			animator.show();
		}
	}

	/**
	 * 寻找CommonBehavior
	 */
	public static CommonBehavior from(View view) {
		// Throws IllegalArgumentException when the view is not laid out by a CoordinatorLayout or
		// its behavior is some other type. The cast succeeds for subclasses such as TopBehavior.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (!(params instanceof CoordinatorLayout.LayoutParams)) {
			throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
		}
		CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
		if (!(behavior instanceof CommonBehavior)) {
			throw new IllegalArgumentException("The view's behavior isn't an instance of CommonBehavior. Try to check the [app:layout_behavior]");
		}
		return (CommonBehavior) behavior;
	}

}
