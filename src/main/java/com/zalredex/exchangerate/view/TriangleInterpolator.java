package com.zalredex.exchangerate.view;

import android.view.animation.Interpolator;

// Rises from 0 to 1 over the first half, then falls back to 0.
public class TriangleInterpolator
    implements Interpolator
{
  public float getInterpolation(float input)
  {
    // Peaks at 1 for 0.5; inputs of 0.25 and 0.75 both give 0.5.
    return input <= 0.5D ? input * 2.0F : 2.0F * (1.0F - input);
  }
}
