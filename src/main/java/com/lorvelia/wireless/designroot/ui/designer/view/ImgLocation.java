/*
 * A plain serializable holder for a picture's position, size and url; being Serializable lets it
 * travel as an Intent extra. TPicAnimInfo reads its x, y, width and height to derive where a zoom
 * starts.
 */
package com.lorvelia.wireless.designroot.ui.designer.view;

import java.io.Serializable;

/**
 * Screen position, size and url of a picture, handed in an Intent extra to the screen that
 * animates it from that spot.
 */
public class ImgLocation implements Serializable {

    /**
     * TPicAnimInfo treats x and y as the top-left corner and adds half of width and height to them
     * to find the centre.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private String url;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
