/*
 * Base fragment that owns one lazily created MyLoadingView per instance, shown through either
 * showProgressDialog overload and hidden by dismissProgressDialog; a flag set in onDestroy turns
 * dismiss into a no-op once the fragment is destroyed.
 */
package com.prinenor.info.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prinenor.info.views.widget.MyLoadingView;

public class BaseFragment extends Fragment {
    private MyLoadingView progressDialog;

    private boolean destroyed = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    public void showProgressDialog() {

        // Both overloads create and reuse the same instance, so the no-argument overload shows
        // whatever message was set last.
        if (progressDialog == null) {
            progressDialog = new MyLoadingView(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        progressDialog.show();
    }

    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new MyLoadingView(getContext());
            progressDialog.setIndeterminate(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing if no dialog was ever shown or if onDestroy has already run.
        if (progressDialog != null && !destroyed) {
            progressDialog.dismiss();
        }
    }

}
