/*
 * Holds the duration in milliseconds and the interpolator that subclasses read when they build
 * each show or hide animation. CommonBehavior overwrites both before every scroll step.
 */
package com.melveto.forum.wedgit.behavior;

import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.view.animation.Interpolator;

public abstract class VisibilityAnimator {

	public Interpolator interpolator = new LinearOutSlowInInterpolator(); // 插值器
	public int duration = 400; // 持续时间

	public Interpolator getInterpolator() {
		return interpolator;
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public abstract void show();

	public abstract void hide();

}
