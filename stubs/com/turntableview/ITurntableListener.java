/*
 * Stand-in for the turntable library's listener (see TurntableView.java).
 */
package com.turntableview;

public interface ITurntableListener {
    void onStart();

    /** The segment that the wheel stopped on: its index, label and colour. */
    void onEnd(int position, String name, Integer colors);
}
