/*
 * Applies each frame of a float ValueAnimator as the text size, in sp, of one TextView. For
 * example, animating from 14 to 20 grows the text step by step.
 */
package com.lorvitro.liveapp.freeapi2;

import android.animation.ValueAnimator;
import android.widget.TextView;

class TextSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DetailsCat detailsCat;
    final TextView textView;

    TextSizeAnimatorListener(DetailsCat cat, TextView view) {
        detailsCat = cat;
        textView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires a float animator such as one made with ofFloat; an int animator would
        // throw ClassCastException here.
        float animatedValue = (float) animation.getAnimatedValue();
        textView.setTextSize(animatedValue);
    }
}
