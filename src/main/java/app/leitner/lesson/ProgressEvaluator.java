/*
 * Interpolates linearly and rounds to the nearest int. Example: going from 0 to 75, fraction 0.5
 * gives 37.5, which rounds to 38.
 */
package app.leitner.lesson;

import android.animation.TypeEvaluator;

/**
 * The animator's int values between its start and end percent.
 */
public final class ProgressEvaluator implements TypeEvaluator<Integer> {
    @Override
    public final Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        return Math.round(startValue + fraction * (endValue - startValue));
    }
}
