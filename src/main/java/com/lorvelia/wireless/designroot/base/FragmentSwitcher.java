/*
 * Switches fragments in one container by hiding the current fragment and showing or adding the
 * chosen one, without replacing or removing any. Subclasses supply fragments by index through
 * getFragment. select hides the fragment at the current index, moves the index, then shows the new
 * fragment, and adds it the first time it is chosen. Each hide, add or show is committed in its
 * own transaction, and the selected listener hears every select.
 */
package com.lorvelia.wireless.designroot.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public abstract class FragmentSwitcher {

    private OnFragmentSelectedListener selectedListener;
    private OnFragmentAddedListener addedListener;

    private FragmentTransaction transaction;
    private FragmentManager fragmentManager;
    /**
     * Starts at 0, so the first select hides fragment 0 only if it has already been added.
     */
    private int currentIndex;
    private int containerId;

    public FragmentSwitcher(FragmentManager fm, int containerId){
        fragmentManager = fm;
        this.containerId = containerId;
        // The transaction opened here is used and committed by the first hide, add or show; every
        // later step begins its own.
        if(transaction == null){
            transaction = fm.beginTransaction();
        }
    }

    private void hideCurrent(){
        Fragment fragment = getFragment(currentIndex);
        // Skips a fragment that was never added or is already hidden.
        if(fragment.isAdded() && !fragment.isHidden()){
            if(transaction == null){
                transaction = fragmentManager.beginTransaction();
            }
            transaction.hide(fragment).commit();
            // Nulling the field makes the next step begin a new transaction, since a committed
            // transaction cannot be committed again.
            transaction = null;
        }
    }

    private void showCurrent(){
        Fragment fragment = getFragment(currentIndex);

        if(!fragment.isAdded()){
            if(transaction == null){
                transaction = fragmentManager.beginTransaction();
            }
            transaction.add(containerId, fragment).commit();
            transaction = null;
            // Notified only when a fragment is first added, not when it is shown again.
            if(addedListener != null)
                addedListener.onFragmentAdded(currentIndex);
        }else{
            if(transaction == null){
                transaction = fragmentManager.beginTransaction();
            }
            transaction.show(fragment).commit();
            transaction = null;
        }


        if(selectedListener != null)
            selectedListener.onFragmentSelected(currentIndex);
    }

    public int getCurrentIndex(){
        return currentIndex;
    }

    /** Chooses the fragment that the next select(getCurrentIndex()) shows, without showing it. */
    public void setCurrentIndex(int index){
        currentIndex = index;
    }

    /**
     * Selecting the current index hides and shows the same fragment in two commits and still
     * notifies the listener.
     */
    public void select(int index){
        hideCurrent();
        currentIndex = index;
        showCurrent();
    }

    public abstract <T extends Fragment> T getFragment(int index);


    public abstract int getCount();

    public void setOnFragmentSelectedListener(OnFragmentSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface OnFragmentSelectedListener {
        void onFragmentSelected(int index);
    }

    public interface OnFragmentAddedListener {
        void onFragmentAdded(int index);
    }



}
