/*
 * Works out, once in the constructor, the start and end geometry of a picture zoom. The start is
 * the picture's on-screen centre and size, taken from an ImgLocation. The end is the screen's
 * centre, with a target size as wide as the screen and as high as the picture's proportions give.
 * Every field is final, so an instance is a fixed snapshot that callers only read through its
 * getters.
 */
package com.lorvelia.wireless.designroot.ui.designer.anima;

import com.lorvelia.wireless.designroot.ui.designer.view.ImgLocation;

/**
 * Where a picture was shown before the big picture opens (its centre and size on screen) and where
 * it ends up: the screen's centre, as wide as the screen and as high as its proportions give.
 */
public class TPicAnimInfo {

    private final float picCenterX;
    private final float picCenterY;
    private final float screenCenterX;
    private final float screenCenterY;
    private final int viewWidth;
    private final int viewHeight;
    private final int realWidth;
    private final int realHeight;

    public TPicAnimInfo(ImgLocation from, int screenWidth, int screenHeight) {
        // The centre is the left or top edge plus half the size in float, so odd sizes keep the
        // half pixel: x 10 and width 5 give 12.5.
        picCenterX = from.getX() + from.getWidth() / 2f;
        picCenterY = from.getY() + from.getHeight() / 2f;
        screenCenterX = screenWidth / 2f;
        screenCenterY = screenHeight / 2f;
        viewWidth = from.getWidth();
        viewHeight = from.getHeight();
        realWidth = screenWidth;
        // Integer arithmetic keeps the aspect ratio: a 200x100 picture on a 1080-wide screen gives
        // 1080*100/200 = 540. A zero width would divide by zero, so the full screen height is used
        // instead.
        realHeight = from.getWidth() > 0 ? screenWidth * from.getHeight() / from.getWidth() : screenHeight;
    }

    public float getPicCenterX() {
        return picCenterX;
    }

    public float getPicCenterY() {
        return picCenterY;
    }

    public float getScreenCenterX() {
        return screenCenterX;
    }

    public float getScreenCenterY() {
        return screenCenterY;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }
}
