/*
 * Fragment whose whole view is the fragment_test layout, inflated on each onCreateView call.
 */
package com.cydanix.app.ui.main.line;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cydanix.app.R;

public class MyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root gets no layout params from the
        // container.
        return View.inflate(getContext(), R.layout.fragment_test, null);
    }
}
