/*
 * A plain holder pairing a text string with an x and y position; all three fields are public.
 */
package com.britevik.wallpaperset;

public class BriteVik_MyPoint {
    public String text;
    public float posX;
    public float posY;

    public BriteVik_MyPoint(String text, float x, float y) {
        this.text = text;
        this.posX = x;
        this.posY = y;
    }
}
