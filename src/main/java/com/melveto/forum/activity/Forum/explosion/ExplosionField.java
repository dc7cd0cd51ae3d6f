/*
 * Captures a view into a bitmap, turns it into a grid of square particles and animates them over a
 * window-sized overlay. The constructor attaches the field to the activity's decor view. explode()
 * builds an Explosion and starts a ValueAnimator that writes that explosion's progress and
 * invalidates the field. onDraw() places every particle of every running explosion from its
 * progress. The explosions list is shared by explode(), the animator callbacks and onDraw(), and
 * an explosion leaves it once its progress reaches 1.
 */
package com.melveto.forum.activity.Forum.explosion;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent layer over the activity's window that breaks a view into small coloured particles
 * flying apart and fading out (about half a second) when the view is removed.
 */
public class ExplosionField extends View {

    /**
     * Animation length in milliseconds; each explosion's progress runs from 0 to 1 over it.
     */
    private static final long DURATION = 480;
    /**
     * Side in pixels of one particle, and also the sampling step over the bitmap, so one pixel in
     * each 12x12 block gives a particle its colour.
     */
    private static final int PARTICLE_SIZE = 12;

    private final List<Explosion> explosions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();

    public ExplosionField(Context context) {
        super(context);
        // The overlay is added to a window only for an Activity context; with any other context
        // the field stays outside a window.
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            ViewGroup root = (ViewGroup) window.getDecorView();
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Plays the explosion over the view's place on the screen. */
    public void explode(final View view) {
        // Bitmap.createBitmap throws on a zero width or height, so a view that has not been laid
        // out is skipped.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Converts the view's screen rectangle into this field's own coordinates, which onDraw()
        // draws in.
        bounds.offset(-location[0], -location[1]);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        final Explosion explosion = new Explosion(bitmap, bounds);
        // The bitmap can be recycled here because Explosion reads every sampled pixel in its
        // constructor and keeps no reference to the bitmap.
        bitmap.recycle();
        explosions.add(explosion);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                explosion.progress = (Float) animation.getAnimatedValue();
                // At the final frame the explosion is dropped, and the invalidate() below then
                // redraws without it.
                if (explosion.progress >= 1f) {
                    explosions.remove(explosion);
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Explosion explosion : explosions) {
            float p = explosion.progress;
            for (Particle particle : explosion.particles) {
                paint.setColor(particle.color);
                // setColor() also sets the alpha, so setAlpha() must come after it; the pixel's
                // own alpha fades linearly to 0 at the end.
                paint.setAlpha((int) (colorAlpha(particle.color) * (1f - p)));
                float x = particle.x + particle.dx * p;
                // Sideways motion is linear in progress, while fall adds a quadratic term that
                // speeds the drop up; with dy 0 and fall 40, the particle is 10 px below its start
                // at p 0.5 and 40 px below at p 1.
                float y = particle.y + particle.dy * p + particle.fall * p * p;
                // Shrinks from 12 px at the start to 4.8 px at the end.
                float size = PARTICLE_SIZE * (1f - p * 0.6f);
                canvas.drawRect(x, y, x + size, y + size, paint);
            }
        }
    }

    private static int colorAlpha(int color) {
        // The unsigned shift yields the top byte as 0..255 even when the colour int is negative.
        return color >>> 24;
    }

    private final class Explosion {
        final List<Particle> particles = new ArrayList<>();
        float progress;

        Explosion(Bitmap bitmap, Rect bounds) {
            float centerX = bounds.exactCenterX();
            float centerY = bounds.exactCenterY();
            // Samples on a 12 px grid: a 100x50 view yields x 0,12,...,96 and y 0,12,...,48, which
            // is 9x5 = 45 particles.
            for (int x = 0; x < bitmap.getWidth(); x += PARTICLE_SIZE) {
                for (int y = 0; y < bitmap.getHeight(); y += PARTICLE_SIZE) {
                    Particle particle = new Particle();
                    particle.color = bitmap.getPixel(x, y);
                    particle.x = bounds.left + x;
                    particle.y = bounds.top + y;
                    // Each particle moves outward by its offset from the centre times a random
                    // factor in [1, 3), so particles far from the centre fly further.
                    particle.dx = (particle.x - centerX) * (1f + random.nextFloat() * 2f);
                    particle.dy = (particle.y - centerY) * (1f + random.nextFloat() * 2f);
                    // A random drop of up to the view's height, which onDraw() applies
                    // quadratically.
                    particle.fall = bounds.height() * random.nextFloat();
                    particles.add(particle);
                }
            }
        }
    }

    private static final class Particle {
        int color;
        float x;
        float y;
        float dx;
        float dy;
        float fall;
    }
}
