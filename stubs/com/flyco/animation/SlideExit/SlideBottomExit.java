/*
 * Stand-in for FlycoAnimation's SlideBottomExit, the dismiss animation that NormalDialog.dismissAnim
 * takes; the stand-in dialog closes without one.
 */
package com.flyco.animation.SlideExit;

public class SlideBottomExit {
}
