/*
 * Stand-in for the handwriting SDK's stroke point (stubs/, named in the README): one sampled
 * point of a stroke, as AlmeTixView records it.
 */
package com.almetix.kinggridsign;

public class Point {

    /** state of the first point of a stroke; -1 ends it. */
    public static final int STATE_START = 0;
    public static final int STATE_MOVE = 1;
    public static final int STATE_END = -1;

    private final float x, y, radius;
    private final int color, state;

    public Point(float x, float y, float radius, int color, int state) {
        this.x = x;
        this.y = y;
        this.radius = radius;
        this.color = color;
        this.state = state;
    }

    public float getX() { return x; }

    public float getY() { return y; }

    public float getRadius() { return radius; }

    public int getColor() { return color; }

    public int getState() { return state; }
}
