/*
 * Slides a view vertically by animating its Y: show moves it to 0, and hide moves it to minus its
 * height, so it sits just above its parent's top edge. Each call starts a new ValueAnimator from
 * the view's current Y, using the duration and interpolator the base class holds at that moment.
 */
package com.melveto.forum.wedgit.behavior;

import android.animation.ValueAnimator;
import android.view.View;

public class ViewSlideAnimator extends VisibilityAnimator {

	private View view;

	public ViewSlideAnimator(View view) {
		this.view = view;
	}

	@Override
	public void show() {
		ValueAnimator animator = ValueAnimator.ofFloat(view.getY(), 0);
		animator.setDuration(getDuration());
		animator.setInterpolator(getInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setY((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	@Override
	public void hide() {
		ValueAnimator animator = ValueAnimator.ofFloat(view.getY(), -view.getHeight());
		animator.setDuration(getDuration());
		animator.setInterpolator(getInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				view.setY((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

}
