/*
 * Base for the SDK's dialogs that turns resource names into ids through TwUtils.addRInfo for
 * layouts and views.
 */
package com.eltator.gamesdk.base.dialog;

import android.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.utils.TwUtils;

public class BaseDialogFragment extends DialogFragment {

    protected View inflate(LayoutInflater inflater, ViewGroup container, String layout) {
        // Not attached to the container, since the DialogFragment adds the returned view itself.
        return inflater.inflate(TwUtils.addRInfo(getActivity(), "layout", layout), container, false);
    }

    protected <T extends View> T find(View root, String id) {
        return root.findViewById(TwUtils.addRInfo(root.getContext(), "id", id));
    }
}
