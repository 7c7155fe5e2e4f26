/*
 * Supplies five bottom tabs: icons from an array, titles from the main_tab_title string array, and
 * fragments created on first request and cached by position, so each tab keeps a single instance.
 * The constructor selects tab 0 once the superclass is set up.
 */
package com.lorvelia.wireless.designroot;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvelia.wireless.designroot.base.FragmentSwitcher;
import com.lorvelia.wireless.designroot.ui.user.UserCenterFragment;
import com.lorvelia.wireless.designroot.view.TTabLayout;

import java.util.HashMap;
import java.util.Map;

/*
首页切换器,控制选项卡
 */
public class MainTabAdapter extends FragmentSwitcher implements TTabLayout.TabProvider {

	/**
	 * The length of this array sets the tab count; its order has to line up with the positions in
	 * getFragment and the entries of main_tab_title.
	 */
	private int[] tabIcons = new int[]{
			R.drawable.tab_home,
			R.drawable.tab_designer,
			R.drawable.tab_picture,
			R.drawable.tab_ask,
			R.drawable.tab_my,
	};

	public MainTabAdapter(
			FragmentManager fragmentManager,
			int containerId) {
		super(fragmentManager, containerId);
		select(0);
	}

	/**
	 * Java runs field initializers right after the super call, so this map already exists when
	 * select(0) runs in the constructor.
	 */
	private Map<Integer, Fragment> fragments = new HashMap<>();

	@Override
	public <T extends Fragment> T getFragment(int position) {
		Fragment fragment = fragments.get(position);
		if (fragment == null) {
			switch (position) {
				case 0:
					fragment = new CaseHomeFragment();
					break;
				case 1:
					fragment = new DesignerFragment();
					break;
				case 2:
					fragment = new PicFragment();
					break;
				case 3:
					fragment = new AskFragment();
					break;
				case 4:
					fragment = new UserCenterFragment();
					break;
			}
			// A position outside 0 to 4 caches and returns null.
			fragments.put(position, fragment);
		}


		// Unchecked cast: if a caller's T does not match the fragment class at that position, a
		// ClassCastException is thrown at the call site.
		return (T) fragment;
	}

	@Override
	public int getCount() {
		return tabIcons.length;
	}

	@Override
	public int getTabIcon(int position) {
		return tabIcons[position];
	}

	@Override
	public CharSequence getTabTitle(Context context, int position) {
		return context.getResources().getStringArray(R.array.main_tab_title)[position];
	}
}
