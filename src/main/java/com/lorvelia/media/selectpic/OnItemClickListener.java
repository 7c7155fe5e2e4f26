/*
 * Callback for a tapped row, given the tapped view and its position.
 */
package com.lorvelia.media.selectpic;

import android.view.View;

/**
 * 列表条目点击
 */
public interface OnItemClickListener {
    void onItemClick(View v, int position);
}
