/*
 * Declares a hook that builds the animators for a given view.
 */
package com.melveto.forum.base.holder.animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator[] createAnimators(View view);
}
