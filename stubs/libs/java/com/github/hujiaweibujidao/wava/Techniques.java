// Stand-in for com.github.hujiaweibujidao:wava (Techniques), which is served on JitPack only.
// Each technique is the same property animation as in wava, limited to the ones the app plays.
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * wava defines many more techniques; only these nine exist here.
 */
public enum Techniques {
    BounceIn,
    FadeOut,
    FadeOutUp,
    FadeOutDown,
    FadeOutLeft,
    FadeInUp,
    FadeInDown,
    FadeInRight,
    SlideOutLeft;

    /**
     * The animator set of this technique for the given view.
     */
    AnimatorSet getAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        float width = target.getWidth();
        float height = target.getHeight();
        switch (this) {
            case BounceIn:
                set.playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                        ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1),
                        ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.9f, 1));
                break;
            case FadeOut:
                set.playTogether(fade(target, 1, 0));
                break;
            case FadeOutUp:
                set.playTogether(fade(target, 1, 0), move(target, "translationY", 0, -height / 4));
                break;
            case FadeOutDown:
                set.playTogether(fade(target, 1, 0), move(target, "translationY", 0, height / 4));
                break;
            case FadeOutLeft:
                set.playTogether(fade(target, 1, 0), move(target, "translationX", 0, -width / 4));
                break;
            case FadeInUp:
                set.playTogether(fade(target, 0, 1), move(target, "translationY", height / 4, 0));
                break;
            case FadeInDown:
                set.playTogether(fade(target, 0, 1), move(target, "translationY", -height / 4, 0));
                break;
            case FadeInRight:
                set.playTogether(fade(target, 0, 1), move(target, "translationX", width / 4, 0));
                break;
            case SlideOutLeft:
                set.playTogether(fade(target, 1, 0), move(target, "translationX", 0, -target.getRight()));
                break;
        }
        return set;
    }

    private static Animator fade(View target, float from, float to) {
        return ObjectAnimator.ofFloat(target, "alpha", from, to);
    }

    private static Animator move(View target, String property, float from, float to) {
        return ObjectAnimator.ofFloat(target, property, from, to);
    }
}
