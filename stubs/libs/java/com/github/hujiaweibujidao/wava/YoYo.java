// Stand-in for com.github.hujiaweibujidao:wava (YoYo), which is served on JitPack only. It plays
// a Techniques animation on a view with the duration, interpolator and listener given.
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public class YoYo {

    public static AnimationComposer with(Techniques technique) {
        return new AnimationComposer(technique);
    }

    public static class AnimationComposer {

        private final Techniques technique;
        private long duration = 1000;
        private Interpolator interpolator;
        private Animator.AnimatorListener listener;

        private AnimationComposer(Techniques technique) {
            this.technique = technique;
        }

        public AnimationComposer duration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer interpolate(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public AnimationComposer listen(Animator.AnimatorListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Resets the view's alpha, scale and translation as wava does, then starts the animation.
         */
        public void playOn(View target) {
            target.setAlpha(1);
            target.setScaleX(1);
            target.setScaleY(1);
            target.setTranslationX(0);
            target.setTranslationY(0);
            AnimatorSet set = technique.getAnimator(target);
            set.setDuration(duration);
            if (interpolator != null) {
                set.setInterpolator(interpolator);
            }
            if (listener != null) {
                set.addListener(listener);
            }
            set.start();
        }
    }
}
