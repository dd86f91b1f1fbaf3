/*
 * Shows the teacher review stage of the user profile: the user's credit score, a horizontal list
 * of credit packs, a list of review info cells that each carry their own horizontal package row,
 * and a teacher purchase section inflated from a ViewStub on demand. The fragment is the passive
 * view of an MVP presenter. createPresenter builds that presenter and wraps it in one
 * sub-presenter per adapter, so the adapters only forward item counts, binding, new data and
 * clicks. onCreateView asks the presenter to load the stage, and results come back through the
 * contract methods here. Each teacher-section method inflates the stub first. Purchases, login and
 * the features unlocked screen open as separate activities.
 */
package com.valdara.tsm.userProfile.myTeacher.myTeacherStageReview;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperView;
import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.intermediateScreens.featuresUnlocked.FeaturesUnlockedActivity;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.purchaseCredit.PurchaseCreditActivity;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;

import java.util.List;

public class MyTeacherStageReviewFragment extends BaseMvpFragment<MyTeacherStageReviewContract.Presenter> implements MyTeacherStageReviewContract.View{


    //region Bind Views
    @BindView(R.id.tv_user_credit_score)
    TextView tvUserCreditScore;
    /**
     * ViewStub replaces itself on its first inflate and then has no parent.
     * inflateTeacherPurchaseLayout uses that null parent as its already-inflated test.
     */
    @BindView(R.id.vs_teacher_purchase)
    ViewStub vsTeacherPurchase;
    /**
     * Horizontal list of credit packs, fed by creditPackAdapter.
     */
    @BindView(R.id.rv_credit_pack_list)
    RecyclerView rvCreditPackList;
    /**
     * Vertical list of review info cells, each hosting its own horizontal package list.
     */
    @BindView(R.id.rv_review_list)
    RecyclerView rvReviewList;

    private static final String TAG_LOG = "MyTeacherStageRevFrag";
    /**
     * Set in onAttach. It supplies the DI component, the inflaters of all four adapters, the
     * layout managers and the progress dialog's context, so every one of those must be created
     * after onAttach.
     */
    private UserProfileActivity userProfileActivity;
    /**
     * Returned by ButterKnife.bind in setUpUI. unBindViews dereferences it, so unBindViews must
     * not run before setUpUI.
     */
    private Unbinder bind;
    /**
     * This field and the teacher fields below are found inside the inflated stub, not by
     * ButterKnife. They stay null until inflateTeacherPurchaseLayout first runs.
     */
    private ConstraintLayout cslTeacherUnPaid;
    private ConstraintLayout cslTeacherPaid;
    private ConstraintLayout clEnTeacherContainer;
    private TextView tvTeacherDescription;
    private TextView tvEnableTeacherCredit;
    private ReviewInfoListAdapter reviewInfoListAdapter;
    private CreditPackAdapter creditPackAdapter;
    private TextView tvTeacherName;
    private boolean isCloseOnPurchase;
    /**
     * Created on the first getMvpProgressDialog call and reused after that.
     */
    private AndroidFrameworkUtils.MvpProgressDialog mvpProgressDialog;
    private SubscriptionPackageAdapter subscriptionPackageAdapter;
    //endregion


    public MyTeacherStageReviewFragment() {

    }

    /**
     * Takes no arguments and puts nothing in a bundle; all screen content comes from the presenter
     * after loadStage.
     */
    public static MyTeacherStageReviewFragment newInstance() {
        return new MyTeacherStageReviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any host other than
        // UserProfileActivity.
        userProfileActivity = (UserProfileActivity) context;
    }


    /**
     * Inflates the fragment layout and asks the presenter to load the stage.
     *
     * @param inflater           - Input stream to inflate UI from layout xml resource.
     * @param container          - Group in which this fragment gets inflated
     * @param savedInstanceState - {@link BaseMvpFragment#onSaveInstanceState(Bundle)}
     * @return Returns the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflatedView = inflater.inflate(R.layout.frag_my_teacher_stage_review,container,false);


        //Load stage
        presenter.loadStage();

        return inflatedView;
    }

    /**
     * Builds the presenter from the interactor and scheduler that the activity's navigation drawer
     * component provides. It then wraps that same presenter in one sub-presenter per adapter, so
     * cell binding and clicks reach the state of one presenter. The adapters are created here, not
     * in setUpUI, which attaches two of them, so this method must run first.
     */
    @Override
    public MyTeacherStageReviewContract.Presenter createPresenter() {

        NavigationBarDrawerComponent navigationBarDrawerComponent = userProfileActivity.getNavigationBarDrawerComponent();
        MyTeacherStageReviewPresenter stageReviewPresenter = new MyTeacherStageReviewPresenter(this,
                navigationBarDrawerComponent.provideMyTeacherStageReviewInteractor(),
                navigationBarDrawerComponent.provideBaseScheduler());

        creditPackAdapter = new CreditPackAdapter(new CreditPackAdapterPresenter(stageReviewPresenter));

        subscriptionPackageAdapter = new SubscriptionPackageAdapter(new SubscriptionPackageAdapterPresenter(stageReviewPresenter));

        reviewInfoListAdapter = new ReviewInfoListAdapter(new ReviewInfoAdapterPresenter(stageReviewPresenter));

        return stageReviewPresenter;

    }

    @Override
    public void unBindViews() {
        // ButterKnife's Unbinder clears its target on first use, so a second call throws
        // IllegalStateException.
        bind.unbind();
    }

    @Override
    protected void setUpUI(View v, @Nullable Bundle savedInstanceState)
    {
        // Binds only the four @BindView fields; the teacher section lives in the ViewStub and is
        // found by hand later.
        bind = ButterKnife.bind(this,v);

        // Nested scrolling is turned off on both lists, so neither starts a nested scroll with an
        // enclosing scrolling parent.
        rvReviewList.setNestedScrollingEnabled(false);
        rvReviewList.setLayoutManager(new LinearLayoutManager(userProfileActivity));
        rvReviewList.setAdapter(reviewInfoListAdapter);

        rvCreditPackList.setNestedScrollingEnabled(false);
        // Horizontal with reverseLayout false, so the first credit pack sits at the start edge.
        rvCreditPackList.setLayoutManager(new LinearLayoutManager(userProfileActivity,LinearLayoutManager.HORIZONTAL,false));
        rvCreditPackList.setAdapter(creditPackAdapter);
    }

    @Override
    public void showReviewInfoCells(List<PresentationModel.ReviewInfoCell> reviewInfoCells) {
        // The list is made visible before the adapter receives the cells and calls
        // notifyDataSetChanged.
        rvReviewList.setVisibility(View.VISIBLE);
        reviewInfoListAdapter.setReviewList(reviewInfoCells);
    }

    @Override
    public void showPaidTeacherUi(boolean isVisible) {
        // Inflating first keeps the teacher fields non-null whichever teacher callback the
        // presenter sends first; every teacher method below does the same.
        inflateTeacherPurchaseLayout();
        // Paid and unpaid containers are mutually exclusive: true shows paid and hides unpaid,
        // false does the reverse.
        cslTeacherPaid.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        cslTeacherUnPaid.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTeacherEnableMessage(String message) {
        inflateTeacherPurchaseLayout();
        tvEnableTeacherCredit.setText(message);

    }

    @Override
    public void showTeacherBuy(boolean show) {
        inflateTeacherPurchaseLayout();
        // clEnTeacherContainer is also the buy button, so hiding it removes the click path to
        // presenter.buyTeacher().
        clEnTeacherContainer.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTeacherDescription(String teacherDescription) {
        inflateTeacherPurchaseLayout();
        tvTeacherDescription.setText(teacherDescription);

    }

    @Override
    public void showTeacherDescription(boolean show) {
        inflateTeacherPurchaseLayout();
        tvTeacherDescription.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoginUi(boolean shouldClose) {
        // The result for request code 0 arrives in onActivityResult, which passes it to the
        // superclass and does nothing else.
        startActivityForResult(LoginActivity.start(getActivity(),shouldClose,false),0);
    }

    @Override
    public InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(InAppPurchaseHelperContract.InAppPurchaseHelperListener listener) {
        // Each call builds a new helper view on the activity and returns a fresh presenter for the
        // given listener; nothing is cached here.
        InAppPurchaseHelperView inAppPurchaseHelperView = new InAppPurchaseHelperView(userProfileActivity, listener);
        return inAppPurchaseHelperView.createPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showTeacherTitle(String title) {
        inflateTeacherPurchaseLayout();
        tvTeacherName.setText(title);
    }

    @Override
    public boolean isCloseOnPurchase() {
        return isCloseOnPurchase;
    }

    @Override
    public void exitScreen() {
        // Finishes the host activity, which closes this fragment with it.
        userProfileActivity.finish();
    }

    @Override
    public void showFeaturesUnlocked(String message) {
        // startActivity puts the features unlocked screen on top; this fragment's activity stays
        // open beneath it.
        startActivity(FeaturesUnlockedActivity.start(getActivity(),message));
    }

    @Override
    public AndroidFrameworkUtils.MvpProgressDialog getMvpProgressDialog() {
        // Returns the cached wrapper if there is one. Otherwise it creates and stores an anonymous
        // implementation backed by an Android ProgressDialog.
        if(mvpProgressDialog != null) {
            return mvpProgressDialog;
        }
        return mvpProgressDialog = new AndroidFrameworkUtils.MvpProgressDialog() {
            // Assigned only in prepareProgressBar. Every other method dereferences it, so
            // prepareProgressBar must be called first or they throw NullPointerException.
            private ProgressDialog progressDialog;
            @Override
            public void prepareProgressBar(String message) {

                // Each prepare call builds a new ProgressDialog and replaces the reference to any
                // earlier one.
                progressDialog = new ProgressDialog(userProfileActivity);
                progressDialog.setMessage(message);

            }

            @Override
            public void setCancelable(boolean cancelable, AndroidFrameworkUtils.DialogCancelListener dialogCancelListener) {
                progressDialog.setCancelable(cancelable);
                // The cancel listener is set only when cancelable is true. With false, a listener
                // from an earlier call stays until reset() clears it.
                if(cancelable)
                    progressDialog.setOnCancelListener(dialog -> dialogCancelListener.onCancel());
            }

            @Override
            public void show() {
                progressDialog.show();
            }

            @Override
            public void setTitle(String title) {
                progressDialog.setTitle(title);
            }

            @Override
            public void setMessage(String message) {
                progressDialog.setMessage(message);

            }

            @Override
            public void dismiss() {
                progressDialog.dismiss();
            }

            @Override
            public void reset() {
                // reset clears the title and cancel listener and makes the dialog cancelable,
                // including by a touch outside it.
                progressDialog.setTitle(null);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(true);
                progressDialog.setOnCancelListener(null);
            }
        };
    }

    @Override
    public void showCreditPack(List<PresentationModel.CreditPackCell> creditPackCells) {
        // The cells go to the adapter's presenter, which then also answers getItemCount.
        creditPackAdapter.setCreditPackCells(creditPackCells);
    }

    @Override
    public void showSubscriptionPackage(List<PresentationModel.SubscriptionPackageCell> mSubscriptionPackages) {
        subscriptionPackageAdapter.setSubscriptionPackageList(mSubscriptionPackages);
    }

    @Override
    public void initPurchase(CreditPurchaseableProduct creditPurchaseableProduct) {

        // The chosen product goes to PurchaseCreditActivity in its start intent; the purchase
        // itself runs in that activity.
        startActivity(PurchaseCreditActivity.getStartIntent(getActivity(), creditPurchaseableProduct));

    }

    @Override
    public void updateUserCredit(String availableCredit) {
        // The string is shown as given; no formatting happens here.
        tvUserCreditScore.setText(availableCredit);
    }


    // Inflates the teacher purchase stub once; afterwards the stub has no parent.
    private void inflateTeacherPurchaseLayout() {

        // Inflates only while the stub still has a parent, so calls after the first do nothing.
        // The one inflate assigns every teacher-section field at once and sends clicks on the buy
        // container to presenter.buyTeacher().
        if(vsTeacherPurchase.getParent() != null){
            View view =  vsTeacherPurchase.inflate();

            tvTeacherName = view.findViewById(R.id.tv_frag_my_teacher_stage_review__ta_name);
            tvTeacherDescription = view.findViewById(R.id.tv_description);
            tvEnableTeacherCredit = view.findViewById(R.id.tv_teacher_enable_credit);
            cslTeacherUnPaid = view.findViewById(R.id.l__frag_my_teacher__teacher__unpaid_container);
            cslTeacherPaid = view.findViewById(R.id.l__frag_my_teacher__teacher__paid_container);
            clEnTeacherContainer = view.findViewById(R.id.cl_en_teacher_container);
            clEnTeacherContainer.setOnClickListener(v->{
                presenter.buyTeacher();
            });
        }

    }

    /**
     * Inner (non-static) class so the constructor can reach userProfileActivity. Item count,
     * binding and the pack list all live in its presenter; the adapter itself only inflates cells
     * and refreshes after new data.
     */
    public class CreditPackAdapter extends RecyclerView.Adapter<CreditPackAdapter.CreditPackViewHolder>{

        private LayoutInflater layoutInflater;
        private MyTeacherStageReviewContract.CreditPackAdapterContract.Presenter presenter;

        CreditPackAdapter(MyTeacherStageReviewContract.CreditPackAdapterContract.Presenter presenter) {

            this.presenter = presenter;
            layoutInflater = LayoutInflater.from(userProfileActivity);
        }

        @NonNull
        @Override
        public CreditPackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new CreditPackViewHolder(layoutInflater.inflate(R.layout.cell_credit_pack,parent,false));

        }

        @Override
        public void onBindViewHolder(@NonNull CreditPackViewHolder holder, int position) {

            presenter.onBindView(holder,position);

        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        /**
         * Each update replaces the presenter's data, and notifyDataSetChanged then redraws every
         * cell without item animations.
         */
        public void setCreditPackCells(List<PresentationModel.CreditPackCell> creditPackCells) {
            presenter.setCreditPackCells(creditPackCells);
            notifyDataSetChanged();
        }

        /**
         * Serves as the per-cell view for the presenter, which writes into the cell through
         * setCreditTotal and setCreditPrice.
         */
        class CreditPackViewHolder extends RecyclerView.ViewHolder implements MyTeacherStageReviewContract.CreditPackAdapterContract.View{

            TextView tvUserCreditTotal;
            TextView tvUserCreditPrice;
            public CreditPackViewHolder(View view) {

                super(view);

                ButterKnife.bind(this,view);

                // getAdapterPosition() is read at click time, so a recycled holder reports its
                // current row. During a pending data update it can return RecyclerView.NO_POSITION
                // (-1).
                view.setOnClickListener(v -> presenter.onItemClicked(this,getAdapterPosition()));

            }

            @Override
            public void setCreditTotal(String creditTotal) {

                tvUserCreditTotal.setText(creditTotal);

            }

            @Override
            public void setCreditPrice(String creditPrice) {

                tvUserCreditPrice.setText(creditPrice);

            }
        }
    }

    /**
     * Follows the same presenter-driven pattern as CreditPackAdapter, with two view types so the
     * first package gets a different background.
     */
    public class SubscriptionPackageAdapter extends RecyclerView.Adapter<SubscriptionPackageAdapter.SubscriptionPackageViewHolder>{

        private final LayoutInflater layoutInflater;
        private MyTeacherStageReviewContract.SubscriptionAdapterContract.Presenter presenter;


        final private static int SUBSCRIPTION_PACKAGE_FULL = 1;
        final private static int SUBSCRIPTION_PACKAGE_PARTIAL = 2;

        SubscriptionPackageAdapter(MyTeacherStageReviewContract.SubscriptionAdapterContract.Presenter presenter) {
            this.presenter = presenter;
            layoutInflater  =  LayoutInflater.from(userProfileActivity);
        }

        @NonNull
        @Override
        public SubscriptionPackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Both view types inflate the same layout; only the background set in the holder
            // differs.
            View inflate = layoutInflater.inflate(R.layout.cell_subscription_package_horizontal, parent, false);

            return new SubscriptionPackageViewHolder(inflate,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull SubscriptionPackageViewHolder holder, int position) {

            presenter.onBindView(holder, position);

        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        void setSubscriptionPackageList(List<PresentationModel.SubscriptionPackageCell> mSubscriptionPackages) {
            presenter.setSubscriptionPackageCells(mSubscriptionPackages);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 gets SUBSCRIPTION_PACKAGE_FULL and every later position gets
            // SUBSCRIPTION_PACKAGE_PARTIAL. For three packages the types are 1, 2, 2.
            return position == 0? SUBSCRIPTION_PACKAGE_FULL :SUBSCRIPTION_PACKAGE_PARTIAL;
        }

        class SubscriptionPackageViewHolder extends RecyclerView.ViewHolder implements MyTeacherStageReviewContract.SubscriptionAdapterContract.View{

            TextView tvPrice;
            TextView tvName;
            SubscriptionPackageViewHolder(View itemView, int viewType) {
                super(itemView);
                // The background is chosen once, from the view type. RecyclerView reuses holders
                // only within the same view type, so a primary background never lands on a later
                // row.
                itemView.setBackground(getResources().getDrawable(viewType == SUBSCRIPTION_PACKAGE_FULL
                        ?R.drawable.ic_btn_purchase_primary:R.drawable.ic_btn_purchase_secondary,null));
                ButterKnife.bind(this,itemView);
                // As with credit packs, the live adapter position is reported.
                itemView.setOnClickListener(v -> presenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {

                tvName.setText(title);

            }

            @Override
            public void setPrice(String price) {

                tvPrice.setText(price);
            }
        }

    }

    /**
     * Each cell holder in this vertical list owns a nested ReviewPackageAdapter for its own
     * package row.
     */
    public class ReviewInfoListAdapter extends RecyclerView.Adapter<ReviewInfoListAdapter.ReviewInfoCellHolder>{
        private MyTeacherStageReviewContract.ReviewInfoAdapterContract.Presenter presenter;
        private final LayoutInflater layoutInflater;

        ReviewInfoListAdapter(MyTeacherStageReviewContract.ReviewInfoAdapterContract.Presenter presenter) {
            this.presenter = presenter;
            layoutInflater = LayoutInflater.from(userProfileActivity);
        }
        @NonNull
        @Override
        public ReviewInfoCellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            return new ReviewInfoCellHolder(layoutInflater.inflate(R.layout.cell_stage_review, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewInfoCellHolder holder, int position) {

            presenter.onBindView(holder,position);
        }

        @Override
        public int getItemCount() {

            return presenter.getItemCount();

        }

        void setReviewList(List<PresentationModel.ReviewInfoCell> reviewInfoCells) {
            presenter.setReviewCells(reviewInfoCells);
            notifyDataSetChanged();
        }

        class ReviewInfoCellHolder extends RecyclerView.ViewHolder implements MyTeacherStageReviewContract.ReviewInfoAdapterContract.View{

            TextView tvReviewText;
            TextView tvReviewLeft;
            TextView tvReviewType;
            RecyclerView rvPackges;
            private ReviewPackageAdapter reviewPackageAdapter;

            ReviewInfoCellHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
                // Each holder builds its own ReviewPackageAdapter around a new
                // ReviewPackageAdapterPresenter, so the package rows of different review cells
                // keep separate lists.
                reviewPackageAdapter = new ReviewPackageAdapter(new ReviewPackageAdapterPresenter(getPresenter()));
                // The nested list uses the item view's context and scrolls horizontally.
                rvPackges.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL,false));
                rvPackges.setAdapter(reviewPackageAdapter);

            }



            @Override
            public void setTitle(String title) {
                // setTitle fills tvReviewType and setReviewLeftTitle fills tvReviewText. The
                // setter names do not match the field names, so keep this mapping when changing
                // the layout.
                tvReviewType.setText(title);

            }

            @Override
            public void setReviewLeftTitle(String reviewLeftTitle) {
                tvReviewText.setText(reviewLeftTitle);

            }

            @Override
            public void setReviewsLeft(String reviewsLeft) {
                tvReviewLeft.setText(reviewsLeft);
            }

            @Override
            public void setReviewPackageCells(List<PresentationModel.ReviewPackageCell> reviewPackageCells) {
                // Hands the cells to this holder's own nested adapter, which replaces its data and
                // redraws all its rows.
                reviewPackageAdapter.setReviewList(reviewPackageCells);
            }
        }
    }

    /**
     * The horizontal package row inside one review cell, built like SubscriptionPackageAdapter,
     * with position 0 drawn as the primary button.
     */
    public class ReviewPackageAdapter extends RecyclerView.Adapter<ReviewPackageAdapter.ReviewReviewPackageCellHolder>{

        private MyTeacherStageReviewContract.ReviewPackageAdapterContract.Presenter presenter;
        private final LayoutInflater layoutInflater;


        final private static int REVIEW_PACKAGE_FULL = 1;
        final private static int REVIEW_PACKAGE_PARTIAL = 2;

        ReviewPackageAdapter(MyTeacherStageReviewContract.ReviewPackageAdapterContract.Presenter presenter) {
            this.presenter = presenter;
            layoutInflater  =  LayoutInflater.from(userProfileActivity);
        }

        @NonNull
        @Override
        public ReviewReviewPackageCellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View inflate = layoutInflater.inflate(R.layout.cell_review_purchase, parent, false);

            return new ReviewReviewPackageCellHolder(inflate,viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ReviewReviewPackageCellHolder holder, int position) {

            presenter.onBindView(holder, position);

        }

        @Override
        public int getItemCount() {
            return presenter.getItemCount();
        }

        void setReviewList(List<PresentationModel.ReviewPackageCell> reviewPackages) {
            // The new list replaces the earlier one in the presenter, so a holder reused for
            // another review cell shows only the new packages.
            presenter.setReviewPackageCells(reviewPackages);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Packages at positions 0, 1 and 2 get types 1, 2 and 2, so only the first uses
            // ic_btn_purchase_primary.
            return position == 0?REVIEW_PACKAGE_FULL:REVIEW_PACKAGE_PARTIAL;
        }

        class ReviewReviewPackageCellHolder extends RecyclerView.ViewHolder implements MyTeacherStageReviewContract.ReviewPackageAdapterContract.View{

            TextView tvPrice;
            TextView tvName;
            ReviewReviewPackageCellHolder(View itemView, int viewType) {
                super(itemView);
                // getResources() belongs to the fragment, so holders must be created while it is
                // attached. The null theme means the drawable is loaded without theme attributes.
                itemView.setBackground(getResources().getDrawable(viewType == REVIEW_PACKAGE_FULL
                        ?R.drawable.ic_btn_purchase_primary:R.drawable.ic_btn_purchase_secondary,null));
                ButterKnife.bind(this,itemView);
                // The click reports the holder's live adapter position to this row's presenter.
                itemView.setOnClickListener(v -> presenter.onItemClicked(this, getAdapterPosition()));
            }

            @Override
            public void setTitle(String title) {

                tvName.setText(title);

            }

            @Override
            public void setPrice(String price) {

                tvPrice.setText(price);
            }
        }

    }
}
