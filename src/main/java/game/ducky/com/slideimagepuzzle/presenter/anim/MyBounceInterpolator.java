/*
 * Maps animation time to a damped cosine around 1, giving a bounce.
 */
package game.ducky.com.slideimagepuzzle.presenter.anim;

import android.view.animation.Interpolator;

public class MyBounceInterpolator implements  Interpolator {

    private double mAmplitude = 1;
    private double mFrequency = 10;

    public MyBounceInterpolator(double amplitude, double frequency) {

        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {

        // Time 0 gives 0; with amplitude 1 and frequency 10, time 1 gives about 1.309.
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                        Math.cos(mFrequency * time) + 1);
    }
}
