/*
 * Shows the subscription packages in a RecyclerView, together with a teacher hint, a terms text
 * whose two phrases open in-app web pages, and an in-app purchase helper whose results arrive
 * through onActivityResult. createPresenter builds the presenter from the navigation drawer
 * component, starts loading the packages and attaches an adapter whose binding and clicks go to an
 * adapter presenter wrapping that presenter. Loaded packages come back through
 * onLoadSubscriptionPackages, which passes them to the adapter. setUpUI binds the views and builds
 * the static text; createPresenter calls setAdapter on rvSubscriptionPackage, so that field must
 * already be bound when it runs.
 */
package com.valdara.tsm.purchaseSubscription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperView;
import com.valdara.tsm.R;
import com.valdara.tsm.customViews.TeacherIcon;
import com.valdara.tsm.customViews.TeacherLayout;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.navigationDrawer.BaseMvpNavigationDrawerActivity;
import com.valdara.tsm.webView.WebViewActivity;

import java.util.List;

public class PurchaseSubscriptionActivity extends BaseMvpNavigationDrawerActivity<PurchaseSubscriptionContract.Presenter>
        implements PurchaseSubscriptionContract.View {

    private static final String TAG_LOG = "PurSubActivity";

    @BindView(R.id.rv_subscription_package)
    RecyclerView rvSubscriptionPackage;

    @BindView(R.id.tl_teacher_layout)
    TeacherLayout tlTeacherLayout;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.tvAppBarTitle)
    TextView tvAppBarTitle;

    @BindView(R.id.tv_tnc)
    TextView tvTnc;

    private TeacherIcon teacherIcon;
    private InAppPurchaseHelperContract.Presenter inAppPurchasePresenter;
    private SubscriptionAdapter subscriptionAdapter;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, PurchaseSubscriptionActivity.class);
    }

    @Override
    public PurchaseSubscriptionContract.Presenter createPresenter() {

        NavigationBarDrawerComponent component = getNavigationBarDrawerComponent();
        PurchaseSubscriptionPresenter presenter = new PurchaseSubscriptionPresenter(this, component.providePurchaseSubscriptionInteractor(), component.provideBaseScheduler());

        presenter.loadSubscriptionPackages();
        PurchaseSubscriptionAdapterPresenter adapterPresenter = new PurchaseSubscriptionAdapterPresenter(presenter);
        subscriptionAdapter = new SubscriptionAdapter(this, adapterPresenter);
        rvSubscriptionPackage.setAdapter(subscriptionAdapter);

        return presenter;
    }

    @Override
    protected void setUpUI() {
        super.setUpUI();

        // Binding has to come before the two prepare calls, which use tlTeacherLayout and tvTnc.
        ButterKnife.bind(this);

        prepareTeacherMessage();
        prepareTncText();

        rvSubscriptionPackage.setLayoutManager(new LinearLayoutManager(this));
        rvSubscriptionPackage.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Purchase results are forwarded only once the helper exists; until then they go only to
        // the base class.
        if(inAppPurchasePresenter != null) {
            inAppPurchasePresenter.loadResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getChildContentLayoutId() {
        return R.layout.act_purchase_subscription;
    }

    @Override
    public int getHamburgerMenuId() {
        return R.id.v__layout_app_bar_common__app_menu;
    }

    @Override
    public int getShowPreviousViewId() {
        return R.id.iv__layout_app_bar_common__app_bar_back;
    }

    @Override
    public int getUserProfileViewId() {
        return R.id.iv__layout_app_bar_common__user_profile;
    }

    @Override
    public void onLoadSubscriptionPackages(List<PurchaseSubscriptionContract.SubscriptionViewModel> subscriptions) {
        subscriptionAdapter.setSubscriptionViewModelList(subscriptions);
    }

    @Override
    public void setAppBarTitle(String title) {
        tvAppBarTitle.setText(title);
    }

    @Override
    public InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener inAppPurchaseHelperListener) {
        // Creates the helper once per activity; later calls return the cached presenter and ignore
        // the listener they pass.
        if(inAppPurchasePresenter == null) {
            InAppPurchaseHelperView inAppPurchaseHelperView = new InAppPurchaseHelperView(this, inAppPurchaseHelperListener);
            inAppPurchasePresenter = inAppPurchaseHelperView.createPresenter();
        }
        return inAppPurchasePresenter;
    }

    @Override
    public void showLoginUi(boolean err) {
        Intent intent = LoginActivity.start(this, err, false);
        // Opens login with request code 0, and that result also passes through onActivityResult to
        // the helper.
        startActivityForResult(intent, 0);
    }

    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showTeacher(String message, boolean enabled) {
        // teacherIcon is assigned in prepareTeacherMessage, so this works only after setUpUI has
        // run.
        teacherIcon.show(message, enabled);
    }

    private void prepareTeacherMessage() {
        ViewStub viewStub = tlTeacherLayout.findViewById(R.id.vs__layout_integrated_teacher_layout__message_container);
        // A ViewStub can be inflated only once, so this method must run once per activity.
        View view = viewStub.inflate();

        teacherIcon = view.findViewById(R.id.iv__layout_teacher_message_enabled_description__teacher_logo);
        TextView tv = view.findViewById(R.id.tv__layout_teacher_message_enabled_description__description);
        tv.setText("Select one of the subscription option");

        tlTeacherLayout.setDependentView(rvSubscriptionPackage, 0);
    }

    void onClickRestorePurchase() {
        getPresenter().onClickRestorePurchase();
    }

    void onClickCancel() {
        getPresenter().onClickCancel();
    }

    private void prepareTncText() {

        // The two spans below find their phrases with indexOf, so any edit to this text must keep
        // "Terms of Service" and "Privacy Policy" word for word.
        String termsAndConditions = "Your Google play account will be charged at confirmation of purchase. Your subscription can be managed in Google Play Account Settings and will auto-renew unless disabled 24 hours prior to the end of billing cycle. Free trials ends at time of purchase. See Terms of Service and Privacy Policy.";

        SpannableString tnc = new SpannableString(termsAndConditions);

        ClickableSpan termsAndConditionsClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "http://appsite.example/learn-singing-app/terms-of-use.html";
                String title = "TERMS AND CONDITIONS";
                Intent intent = WebViewActivity.getStartIntent(PurchaseSubscriptionActivity.this, title, url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link look by underlining the span over the default span style.
                ds.setUnderlineText(true);
            }
        };

        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String url = "https://appsite.example/learn-singing-app/privacypolicy.html";
                String title = "PRIVACY POLICY";
                Intent intent = WebViewActivity.getStartIntent(PurchaseSubscriptionActivity.this, title, url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };



        // 16 and 14 are the lengths of "Terms of Service" and "Privacy Policy", so each span
        // covers exactly its phrase; EXCLUSIVE_EXCLUSIVE keeps text added at either edge out of
        // the span.
        tnc.setSpan(termsAndConditionsClick, termsAndConditions.indexOf("Terms of Service"), termsAndConditions.indexOf("Terms of Service") + 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tnc.setSpan(privacyClick, termsAndConditions.indexOf("Privacy Policy"), termsAndConditions.indexOf("Privacy Policy") + 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTnc.setText(tnc);
        // Without LinkMovementMethod, taps are not passed to the ClickableSpans.
        tvTnc.setMovementMethod(LinkMovementMethod.getInstance());
        // A white highlight takes the place of the default color that is drawn while a link is
        // being pressed.
        tvTnc.setHighlightColor(Color.WHITE);
    }

    /**
     * Holds no list of its own: the item count, the row binding and the buy clicks all go through
     * the adapter presenter.
     */
    class SubscriptionAdapter extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {

        private LayoutInflater inflater;
        private PurchaseSubscriptionContract.PurchaseSubscriptionAdapter.Presenter presenter;

        SubscriptionAdapter(Context context, PurchaseSubscriptionContract.PurchaseSubscriptionAdapter.Presenter presenter) {
            this.inflater = LayoutInflater.from(context);
            this.presenter = presenter;
        }

        @Override
        public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.cell_subscription_package, parent, false);
            return new SubscriptionViewHolder(view, presenter);
        }

        @Override
        public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
            presenter.onBindViewHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        void setSubscriptionViewModelList(List<PurchaseSubscriptionContract.SubscriptionViewModel> subscriptions) {
            presenter.setSubscriptionViewModel(subscriptions);
            // Every row is redrawn, because the adapter presenter now holds the new list.
            notifyDataSetChanged();
        }

        /**
         * Acts as the adapter presenter's row view, so the presenter fills each row through these
         * setters.
         */
        class SubscriptionViewHolder extends RecyclerView.ViewHolder implements PurchaseSubscriptionContract.PurchaseSubscriptionAdapter.View {

            private View itemView;
            private PurchaseSubscriptionContract.PurchaseSubscriptionAdapter.Presenter presenter;

            @BindView(R.id.tv_subscription_duration)
            TextView tvSubscriptionDuration;

            @BindView(R.id.tv_subscription_description)
            TextView tvSubscriptionDescription;

            @BindView(R.id.tv_buy_package)
            TextView tvBuyPackage;

            @BindView(R.id.tv_actual_price) TextView tvActualPrice;

            @BindView(R.id.tv_trial_description) TextView tvTrialDescription;

            SubscriptionViewHolder(View itemView, PurchaseSubscriptionContract.PurchaseSubscriptionAdapter.Presenter presenter) {
                super(itemView);

                this.itemView = itemView;
                this.presenter = presenter;

                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.tv_buy_package)
            void onClickBuyPackage() {
                // getAdapterPosition can be RecyclerView.NO_POSITION while a layout is pending,
                // and that value is passed on as it is.
                presenter.onClickBuyPackage(this, getAdapterPosition());
            }


            @Override
            public void setTitle(String title) {
                tvSubscriptionDuration.setText(title);
            }

            @Override
            public void setDescription(String desc) {
                tvSubscriptionDescription.setText(desc);
            }

            @Override
            public void setPackagePrice(String price) {
                tvBuyPackage.setText(price);
            }

            @Override
            public void setActualPrice(String actualPrice) {
                tvActualPrice.setText(actualPrice);
                // OR-ing keeps the existing paint flags and adds strike-through, marking this as
                // the price before discount.
                tvActualPrice.setPaintFlags(tvActualPrice.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
            }

            @Override
            public void setTrialDescription(String description) {
                tvTrialDescription.setText(description);
            }

        }
    }
}
