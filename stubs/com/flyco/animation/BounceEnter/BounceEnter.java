/*
 * Stand-in for FlycoAnimation's BounceEnter, the show animation that NormalDialog.showAnim takes;
 * the stand-in dialog shows without one.
 */
package com.flyco.animation.BounceEnter;

public class BounceEnter {
}
