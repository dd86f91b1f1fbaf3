/*
 * Shows the purchase credit layout as a dialog with no title bar, which the user cannot dismiss by
 * pressing back or tapping outside.
 */
package com.valdara.tsm.purchaseCredit;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.valdara.tsm.R;

import java.util.Objects;

public class PurchaseCreditFragment extends DialogFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_purchase_credit, container);
        ButterKnife.bind(this, v);
        // Window features must be requested before the dialog gets its content, which
        // DialogFragment sets after this view is returned.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        return v;
    }
}
