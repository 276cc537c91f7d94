/*
 * On every animator frame, copies the animated value to the progress bar. The animator must
 * therefore produce Integer values, such as those ProgressEvaluator returns, or the cast fails.
 */
package app.leitner.lesson;

import android.animation.ValueAnimator;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;

/**
 * Moves a lesson's progress bar with its animator.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final CircularProgressBar progressBar;

    public ProgressUpdateListener(CircularProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        progressBar.setProgress((Integer) animation.getAnimatedValue());
    }
}
