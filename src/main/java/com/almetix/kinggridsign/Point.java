package com.almetix.kinggridsign;

/**
 * One sampled point of a handwritten signature: position, pen width there, and whether the pen
 * lifts after it (the end of a stroke).
 */
public class Point {
    public float x;
    public float y;
    public float width;
    public boolean penUp;

    public Point(float x, float y, float width, boolean penUp) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.penUp = penUp;
    }
}
