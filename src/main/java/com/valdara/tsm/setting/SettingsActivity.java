/*
 * Shows the settings menu as a vertical list and opens a web page when certain entries are tapped.
 * The presenter is built with this activity as its view, plus an interactor and a scheduler from
 * the navigation bar component. It is asked to load the settings as soon as it exists, and the
 * list it delivers reaches renderSettingsList, which hands it to the adapter. setUpUI binds the
 * RecyclerView field and wires the adapter with this activity as click listener, so a tap comes
 * back through onClickSetting, which maps the entry's title to a page.
 */
package com.valdara.tsm.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpNavigationActivity;
import com.valdara.tsm.di.component.NavigationBarComponent;
import com.valdara.tsm.setting.model.Setting;
import com.valdara.tsm.webView.WebViewActivity;

import java.util.List;

public class SettingsActivity extends BaseMvpNavigationActivity<SettingsContract.Presenter>
        implements SettingsContract.View, SettingsAdapter.SettingClickListener {

    private static final String TAG_LOG = "SettingsActivity";

    /**
     * Assigned by the view binding from R.id.rv_settings_list when ButterKnife.bind runs in
     * setUpUI, and null before that.
     */
    RecyclerView rvSettingsList;

    /**
     * Created in setUpUI, and renderSettingsList writes every new list through it.
     */
    private SettingsAdapter settingsAdapter;


    public static Intent getStartIntent(Context context) {
        // A plain explicit intent with no extras, since the screen takes no arguments.
        return new Intent(context, SettingsActivity.class);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.act_settings;
    }

    @Override
    public int getUserProfileViewId() {
        return 0;
    }

    @Override
    public int getShowPreviousViewId() {
        return 0;
    }

    @Override
    public SettingsContract.Presenter createPresenter() {
        // The presenter's collaborators come from the navigation bar component rather than being
        // injected into this activity.
        NavigationBarComponent navigationBarComponent = getNavigationBarComponent();
        SettingsPresenter presenter;
        presenter = new SettingsPresenter(
                this,
                navigationBarComponent.provideSettingsInteractor(),
                navigationBarComponent.provideBaseScheduler()
        );
        // Loading starts as the presenter is created, not later in setUpUI.
        presenter.loadSettings();
        return presenter;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();
        // Fills rvSettingsList, so it must run before the RecyclerView is configured below.
        ButterKnife.bind(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.setSettingClickListener(this);

        // Draws a divider line between consecutive rows.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);

        rvSettingsList.addItemDecoration(dividerItemDecoration);
        rvSettingsList.setLayoutManager(layoutManager);
        rvSettingsList.setItemAnimator(new DefaultItemAnimator());
        rvSettingsList.setAdapter(settingsAdapter);
    }

    @Override
    public void renderSettingsList(List<Setting> settings) {
        // Replaces the adapter's whole list and redraws all rows.
        settingsAdapter.setSettingList(settings);
    }

    @Override
    public void onClickSetting(Setting setting) {
        // Stays null when the title matches none of the known labels, and in that case nothing is
        // started.
        Intent intent = null;
        // Matching compares the displayed title with localized string resources, so the settings
        // list must use these same strings. For example, a title equal to
        // getString(R.string.settings_label_faq) opens the FAQ page with that label as the screen
        // title.
        if(setting.getTitle().equals(getString(R.string.settings_label_faq))) {
            intent = WebViewActivity.getStartIntent(
                    this,
                    getString(R.string.settings_label_faq),
                    "http://academy.example/learn-singing-app/faq.html"
            );
        }
        if(setting.getTitle().equals(getString(R.string.settings_label_tc))) {
            intent = WebViewActivity.getStartIntent(
                    this,
                    getString(R.string.settings_label_tc),
                    "http://academy.example/learn-singing-app/terms-of-use.html"
            );
        }
        if(setting.getTitle().equals(getString(R.string.settings_label_privacy_policy))) {
            intent = WebViewActivity.getStartIntent(
                    this,
                    getString(R.string.settings_label_privacy_policy),
                    "https://academy.example/learn-singing-app/privacypolicy.html"
            );
        }
        if(setting.getTitle().equals(getString(R.string.settings_label_about))) {
            intent = WebViewActivity.getStartIntent(
                    this,
                    getString(R.string.settings_label_about),
                    "http://academy.example/learn-singing-app/"
            );
        }
        // Only a matched entry launches the web view.
        if(intent != null) {
            startActivity(intent);
        }
    }
}
