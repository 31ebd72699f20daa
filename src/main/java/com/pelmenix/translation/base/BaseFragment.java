package com.pelmenix.translation.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {


    /**
     * Holds whichever instance most recently created its view; its onDestroyView clears it, so
     * getInstance returns null between those points. An older instance's onDestroyView leaves it.
     */
    private static BaseFragment fragment;

    public static BaseFragment getInstance(){
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = this;
         return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
       if (fragment == this) {
           fragment = null;
       }
        super.onDestroyView();
    }
}
