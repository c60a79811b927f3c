/*
 * Declares protected context and fragment_view fields shared by subclasses; WishesBaseFragment
 * fills fragment_view.
 */
package com.valvanex.ccwan.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
    protected Activity context;
    protected View fragment_view;
}
