/*
 * Wraps a content view in a FrameLayout with an empty/error view and a loading view, and switches
 * state by bringing one child to the front. showLoading, showEmpty, showNetworkError and
 * hideLoading do nothing while disabled. The empty view doubles as the error view: tapping it
 * calls the reload listener after showNetworkError, but not after showEmpty, which turns reloading
 * off. An icon and text set through setEmptyContent or setEmptyContentRes override the defaults on
 * later showEmpty calls.
 */
package com.lorvelia.wireless.designroot.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.view.TLoadLayout;

public class StatusViewHelper implements View.OnClickListener {

  /**
   * The constructor reads these attributes by position: index 0 is the overlay flag and index 1 is
   * the action bar size.
   */
  private static final int[] THEME_ATTRS = { R.attr.windowActionBarOverlay,
      R.attr.actionBarSize };

  private View contentView;
  private LayoutInflater inflater;
  private FrameLayout container;
  private View loadingView;
  public View emptyView;
  public View toolbarPlaceholder;
  private int iconRes;
  private int tipRes;
  private CharSequence tipText;
  private ImageView iconView;
  private TextView tipView;
  private boolean enabled = true;
  private boolean reloadEnabled = true; // 重新加载状态
  private OnReloadListener reloadListener;
  private int errorType;
  private TLoadLayout loadLayout;

  public StatusViewHelper(Context context, View contentView, OnReloadListener reloadListener) {
    TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(THEME_ATTRS);
    boolean isActionBarOverlay = styledAttributes.getBoolean(0, false); // 系统上面是否有页面覆盖，如果有，不为0，占位
    int defaultActionBarSize = (int) styledAttributes.getDimension(1, context.getResources()
        .getDimension(R.dimen.abc_action_bar_default_height_material)); // ActionBar
                                                                        // 默认高度
    styledAttributes.recycle();

    this.contentView = contentView;
    this.reloadListener = reloadListener;
    this.inflater = LayoutInflater.from(context);

    container = new FrameLayout(context);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    container.setLayoutParams(layoutParams);
    emptyView = inflater.inflate(R.layout.base_empty_view, null);

    loadingView = inflater.inflate(R.layout.base_loading_view, null);
    iconView = emptyView.findViewById(R.id.id_base_icon);
    tipView = emptyView.findViewById(R.id.id_base_tips);
    toolbarPlaceholder = emptyView.findViewById(R.id.id_actionbar_temp);

    container.setLayoutParams(layoutParams);
    loadingView.setLayoutParams(layoutParams);
    // The placeholder row in the empty view is visible only when the theme sets
    // windowActionBarOverlay.
    toolbarPlaceholder.setVisibility(isActionBarOverlay ? View.VISIBLE : View.GONE);

    this.loadLayout = loadingView.findViewById(R.id.id_load_new_view);

    // Children are added in the order empty, loading, content, so the content starts on top.
    container.addView(emptyView, layoutParams);
    container.addView(loadingView);

    if (this.contentView != null) container.addView(this.contentView);

    emptyView.setOnClickListener(this);
  }

  public View getView() {
    return container;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void showLoading() {
    if (!enabled) return;
    // Brings the loading view in front of the content and the empty view.
    loadingView.bringToFront();
    loadLayout.setVisibility(View.VISIBLE);
    loadLayout.startLoading();
  }

  /**
   * 通用空状态布局
   */
  public void showEmpty() {
    // Reloading is switched off before the enabled check, so even a disabled helper stops
    // reloading on tap.
    reloadEnabled = false;
    if (!enabled) return;

    loadLayout.setVisibility(View.INVISIBLE);
    tipView.setText("抱歉!未找到符合条件的内容!");
    iconView.setImageResource(R.mipmap.ico_no_content);
    // The default icon and text go in first, then iconRes, then tipRes, and tipText last. For
    // example, after setEmptyContentRes and then setEmptyContent, the text passed to
    // setEmptyContent wins.
    if (0 != iconRes) {
      iconView.setImageResource(iconRes);
    }
    if (0 != tipRes) {
      tipView.setText(tipRes);
    }
    if (!TextUtils.isEmpty(tipText)) {
      tipView.setText(tipText);
    }
    emptyView.bringToFront();
  }

  /**
   * 有提示语的空状态布局
   */
  public void showEmptyMessage(String message) {
    showEmpty();
    // The message is set even while disabled, but then the empty view is not brought to the front.
    tipView.setText(message);
  }

  public void setErrorType(int errorType) {
    this.errorType = errorType;
  }

  /**
   * 网络异常状态布局
   */
  public void showNetworkError() {
    reloadEnabled = true;
    if (!enabled) return;

    // This local tipRes hides the field, so custom empty text never changes the error message.
    int tipRes = 0;
    loadLayout.setVisibility(View.INVISIBLE);
    // errorType 0 selects the network text; any other code, such as one passed in by
    // BaseNetFragment, selects the service text.
    switch (errorType) {
      case 0:
        tipRes = R.string.tip_network_error;
        break;
      default:
        tipRes = R.string.tip_service_error;
        break;
    }
    tipView.setText(tipRes);
    iconView.setImageResource(R.mipmap.ico_no_network);

    emptyView.bringToFront();
  }

  public void hideLoading() {
    if (!enabled) return;
    // The constructor accepts a null contentView and does not add it to the container; then
    // there is nothing to bring to the front.
    if (contentView != null) contentView.bringToFront();
    loadLayout.setVisibility(View.INVISIBLE);
  }

  /**
   * The text is stored in tipText, which takes priority over tipRes in showEmpty.
   */
  public void setEmptyContent(int icon, CharSequence message) {
    iconRes = icon;
    tipText = message;
    iconView.setImageResource(icon);
    tipView.setText(message);
  }

  public void setEmptyContentRes(int icon, int message) {
    iconRes = icon;
    tipRes = message;
    iconView.setImageResource(icon);
    tipView.setText(message);
  }

  @Override
  public void onClick(View v) {
    // Reloads only while reloadEnabled is set, which happens through showNetworkError.
    if (null != reloadListener && reloadEnabled) reloadListener.onReLoad();
  }

  public interface OnReloadListener {

    public void onReLoad();

  }
}
