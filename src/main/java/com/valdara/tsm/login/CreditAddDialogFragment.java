/*
 * Shows a dialog that cannot be cancelled, with no title and a transparent background, and
 * displays the credit string given to newInstance. The host must implement CreditDialogListener.
 * Both the back key and the done button, which the binding class wires to onClickDone, report to
 * that listener's onClickCloseDialog. The fragment itself never calls dismiss.
 */
package com.valdara.tsm.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.login.LoginContract.CreditDialogListener;

import java.util.Objects;

public class CreditAddDialogFragment extends DialogFragment {
    public static final String ARG_KEY_CREDIT = "ARG_KEY_CREDIT";
    ConstraintLayout clRootContainer;
    private CreditDialogListener creditDialogListener;
    TextView tvUserCreditScore;

    /**
     * Puts the credit in the fragment arguments, so the value survives when the system recreates
     * the fragment. onViewCreated reads it back under ARG_KEY_CREDIT.
     */
    public static CreditAddDialogFragment newInstance(String credit) {
        final CreditAddDialogFragment creditAddDialogFragment = new CreditAddDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY_CREDIT, credit);
        creditAddDialogFragment.setArguments(args);
        return creditAddDialogFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_credit_added, container);
        ButterKnife.bind(this, view);
        // Window features must be requested before the dialog's content is set, so this runs in
        // onCreateView. requireNonNull throws if the dialog has no window.
        Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside touches no longer cancel the dialog. The dialog built in
        // onCreateDialog catches back itself.
        setCancelable(false);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // creditDialogListener is set in onAttach, which runs before the dialog exists.
                creditDialogListener.onClickCloseDialog();
            }
        };
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String userCredit = getArguments().getString(ARG_KEY_CREDIT);
        tvUserCreditScore.setText(userCredit);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement CreditDialogListener.
        creditDialogListener = (CreditDialogListener) context;
    }

    void onClickDone() {
        creditDialogListener.onClickCloseDialog();
    }

}
