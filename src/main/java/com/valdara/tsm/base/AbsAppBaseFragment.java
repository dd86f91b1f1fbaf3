/*
 * Base fragment that fixes the setup order. In onCreate, onParseArgs runs and then
 * onCreateMembers, both optional hooks; in onViewCreated, the required setUpUI runs with the
 * created view.
 */
package com.valdara.tsm.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * To be extended by all Fragement
 */
public abstract class AbsAppBaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateMembers, so members created there can use the parsed arguments.
        onParseArgs();
        onCreateMembers(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpUI(view, savedInstanceState);
    }

    protected void onCreateMembers(Bundle savedInstanceState) {

    }

    protected void onParseArgs() {

    }

    protected abstract void setUpUI(View view, Bundle bundle);

}
