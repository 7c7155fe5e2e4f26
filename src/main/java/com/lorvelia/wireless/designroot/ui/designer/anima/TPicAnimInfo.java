package com.lorvelia.wireless.designroot.ui.designer.anima;

import com.lorvelia.wireless.designroot.ui.designer.view.ImgLocation;

/**
 * Where a picture was shown before the big picture opens (its centre and size on screen) and where
 * it ends up: the screen's centre, as wide as the screen and as high as its proportions give.
 */
public class TPicAnimInfo {

    private final float pwCenter;
    private final float phCenter;
    private final float swCenter;
    private final float shCenter;
    private final int viewWidth;
    private final int viewHeight;
    private final int realWidth;
    private final int realHeight;

    public TPicAnimInfo(ImgLocation from, int screenWidth, int screenHeight) {
        pwCenter = from.getX() + from.getWidth() / 2f;
        phCenter = from.getY() + from.getHeight() / 2f;
        swCenter = screenWidth / 2f;
        shCenter = screenHeight / 2f;
        viewWidth = from.getWidth();
        viewHeight = from.getHeight();
        realWidth = screenWidth;
        realHeight = from.getWidth() > 0 ? screenWidth * from.getHeight() / from.getWidth() : screenHeight;
    }

    public float getPwCenter() {
        return pwCenter;
    }

    public float getPhCenter() {
        return phCenter;
    }

    public float getSwCenter() {
        return swCenter;
    }

    public float getShCenter() {
        return shCenter;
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
