/*
 * mContext is taken from getActivity before inflating, so dealView can already use it. The layout
 * is inflated with attachToRoot false because the fragment manager adds the returned view to the
 * container itself.
 */
package com.valvanex.ccwan.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout that a subclass names and hands the view to dealView.
 */
public abstract class WishesBaseFragment extends BaseFragment {
    protected Context mContext;

    protected abstract int setLayout();

    protected abstract void dealView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        fragment_view = inflater.inflate(setLayout(), container, false);
        dealView(fragment_view);
        return fragment_view;
    }

    /**
     * This works only after onCreateView has set fragment_view; before that, the call throws
     * NullPointerException.
     */
    protected View findViewById(int id) {
        return fragment_view.findViewById(id);
    }
}
