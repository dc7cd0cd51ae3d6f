package com.melveto.forum.wedgit;

import android.view.animation.Animation;

public class GoldRotateAnimation extends Animation {
}
