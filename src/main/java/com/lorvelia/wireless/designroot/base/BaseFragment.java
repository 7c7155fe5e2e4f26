/*
 * Gives fragments the hosting activity, its layout inflater and the app's DataConfig, all captured
 * once in onCreate, plus a typed findView over the fragment's root view. Subclasses that override
 * onCreate must call super before they use these fields.
 */
package com.lorvelia.wireless.designroot.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvelia.wireless.designroot.data.DataConfig;
import com.lorvelia.wireless.designroot.di.ServiceLocator;

public abstract class BaseFragment extends Fragment {

    public Activity activity;
    public Context context;
    public LayoutInflater layoutInflater;

    public DataConfig analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    /**
     * Runs in onCreate, while the fragment is attached to its activity; context is the same object
     * as activity.
     */
    private void initFields(){
        activity = getActivity();
        context = activity;
        layoutInflater = activity.getLayoutInflater();

        analytics = ServiceLocator.getInstance().getDataConfig();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id){
        return (T) getView().findViewById(id);
    }

}
