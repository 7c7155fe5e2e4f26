/*
 * The running picture selection, kept in the order the pictures were chosen.
 */
package com.lorvelia.media.selectpic.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中的图片
 */
public class SelectedStore {
    public List<TPicFile> pics = new ArrayList<>();
}
