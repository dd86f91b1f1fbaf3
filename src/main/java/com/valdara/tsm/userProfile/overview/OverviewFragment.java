/*
 * Shows the profile overview screen: avatar and stage, credit balance, remaining reviews, teacher
 * unlock, promo-code redeem and subscription offers. Taps are forwarded to an OverviewContract
 * presenter. The host activity, cast in onAttach, supplies the component that createPresenter uses
 * to build the presenter and both list adapters before it calls initOverview. setUpUI then
 * attaches those adapters, so it relies on createPresenter having run first. The presenter drives
 * the screen through the render, show and toggle methods. The two adapters delegate item count and
 * row binding to adapter presenters that wrap the same OverviewPresenter.
 */
package com.valdara.tsm.userProfile.overview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperContract;
import com.valdara.tsm.InAppPurchaseHelper.InAppPurchaseHelperView;
import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.di.component.NavigationBarDrawerComponent;
import com.valdara.tsm.login.LoginActivity;
import com.valdara.tsm.purchaseCredit.CreditPurchaseableProduct;
import com.valdara.tsm.purchaseCredit.PurchaseCreditActivity;
import com.valdara.tsm.userProfile.UserProfileActivity;
import com.valdara.tsm.utils.AndroidFrameworkUtils;
import com.valdara.tsm.webView.WebViewActivity;

import java.util.List;

public class OverviewFragment extends BaseMvpFragment<OverviewContract.Presenter>
    implements OverviewContract.View {

  /*User Profile UI*/
  ImageView ivProfileImage;
  TextView tvUsername;

  TextView tvStageName;

  TextView tvStageLevel;

  /*card UI*/
  TextView tvCardCreditQuantity;

  /**
   * Set in onAttach and used later as the dependency source, the context for layout managers and
   * inflaters, and the host for purchase dialogs.
   */
  private UserProfileActivity userProfileActivity;

  /*Review UI*/
  private ReviewPackageAdapter reviewPackageAdapter;
  RecyclerView rvReviewTypeList;

  ConstraintLayout cslReviewLeftContainer;

  TextView tvReviewPackageErrMsg;

  /*Teacher View UI*/
  ConstraintLayout cslTeacherContainer;

  TextView tvAvailableCreditQuantity;

  TextView tvEnableTeacherPrice;

  ImageView ivEnableTeacher;

  TextView tvEnableTeacherLabel;

  ImageView ivEnableTeacherCreditIcon;

  /*Unlock ui*/
  ConstraintLayout clEnabledTeacher;

  ConstraintLayout clDisabledTeacher;

  /*Redeem UI*/
  TextView tvRedeemCredit;
  EditText etPromoCode;
  TextView tvRedeemTitle;
  ImageView ivRedeemCreditLogo;

  /*Subscription UI*/
  ConstraintLayout clSubscribedContainer;
  ConstraintLayout clUnsubscribedContainer;
  TextView tvTnc;
  RecyclerView rvSubscriptionPackage;
  TextView tvSubscriptionBenefitPaid;
  TextView tvSubscriptionBenefitUnpaid;
  TextView tvSubscriptionDescription;
  TextView tvSubscriptionExpiry;

  /**
   * Holds the ButterKnife binding made in onCreateView so unBindViews can release the fragment's
   * view fields.
   */
  private Unbinder unbinder;
  private SubscriptionPackageAdapter subscriptionPackageAdapter;

  public static OverviewFragment newInstance() {
    OverviewFragment fragment = new OverviewFragment();
    return fragment;
  }

  /**
   * The cast makes UserProfileActivity the only valid host; any other activity fails here with a
   * ClassCastException.
   */
  @Override public void onAttach(Context context) {
    super.onAttach(context);
    userProfileActivity = (UserProfileActivity) context;
  }

  /**
   * Needs userProfileActivity, so it must run after onAttach. The adapters are created here rather
   * than in setUpUI, so they share this presenter and already exist when setUpUI attaches them.
   */
  @Override public OverviewContract.Presenter createPresenter() {
    NavigationBarDrawerComponent navigationBarDrawerComponent =
        userProfileActivity.getNavigationBarDrawerComponent();
    OverviewPresenter presenter = new OverviewPresenter(this,
        navigationBarDrawerComponent.provideOverviewInteractor(),
        navigationBarDrawerComponent.provideBaseScheduler());
    reviewPackageAdapter = new ReviewPackageAdapter(new ReviewPackageAdapterPresenter(presenter));
    subscriptionPackageAdapter =
        new SubscriptionPackageAdapter(new SubscriptionPackageAdapterPresenter(presenter));
    // Overview loading starts before the presenter is returned to the caller.
    presenter.initOverview();
    return presenter;
  }

  @Override public void unBindViews() {
    unbinder.unbind();
  }

  @Override protected void setUpUI(View view, Bundle savedInstanceState) {
    prepareTncText();
    rvReviewTypeList.setLayoutManager(new LinearLayoutManager(userProfileActivity,
        LinearLayoutManager.HORIZONTAL, false));
    rvReviewTypeList.setAdapter(reviewPackageAdapter);
    // Nested scrolling is turned off so this horizontal list does not take part in the parent's
    // nested scrolling.
    rvSubscriptionPackage.setNestedScrollingEnabled(false);
    rvSubscriptionPackage.setLayoutManager(new LinearLayoutManager(userProfileActivity,
        LinearLayoutManager.HORIZONTAL, false));
    rvSubscriptionPackage.setAdapter(subscriptionPackageAdapter);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_overview, container, false);
    // The view fields are filled here, before setUpUI and any render call can touch them.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void renderUserDetails(String username, String imageUrl, String stageName,
      String stageLevel) {
    tvUsername.setText(username);
    tvStageName.setText(stageName);
    // The stage line is shown only when both parts are present, for example "Tenor" and "3" give
    // "Tenor 3". Otherwise its visibility and text are left as they were.
    if (stageName != null && stageLevel != null) {
      tvStageLevel.setVisibility(View.VISIBLE);
      tvStageLevel.setText(String.format("%s %s", stageName, stageLevel));
    }
    // The guest icon serves as both placeholder and error image, so a null or failing URL still
    // shows an avatar.
    Glide.with(getActivity())
        .load(imageUrl)
        .asBitmap()
        .centerCrop()
        .placeholder(R.drawable.ic_guest_user)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.ic_guest_user)
        .into(new BitmapImageViewTarget(ivProfileImage) {
          // Each loaded bitmap is wrapped in a circular drawable instead of being set directly,
          // which gives the round avatar.
          @Override protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable drawable =
                RoundedBitmapDrawableFactory.create(getResources(), resource);
            drawable.setCircular(true);
            ivProfileImage.setImageDrawable(drawable);
          }
        });
  }

  /**
   * The same credit string feeds the card, the teacher section and the redeem section, so all
   * three stay in step.
   */
  @Override public void renderUserCredit(String credit) {
    tvCardCreditQuantity.setText(credit);
    tvAvailableCreditQuantity.setText(credit);
    tvRedeemCredit.setText(credit);
  }

  /**
   * The container is made visible here because the error path hides only the list, not this
   * container.
   */
  @Override public void renderReviewPackages(List<PresentationModel.ReviewInfoCell> reviewInfoCells) {
    cslReviewLeftContainer.setVisibility(View.VISIBLE);
    rvReviewTypeList.setVisibility(View.VISIBLE);
    tvReviewPackageErrMsg.setVisibility(View.GONE);
    reviewPackageAdapter.setReviewPackageInfoCell(reviewInfoCells);
  }

  @Override public void renderTeacherEnablePrice(String price) {
    tvEnableTeacherPrice.setText(price);
  }

  /**
   * isEnabled true shows the enabled layout and hides the disabled layout plus the unlock icon,
   * label and credit icon. False shows the reverse.
   */
  @Override public void toggleBuyTeacherStatus(boolean isEnabled) {
    clEnabledTeacher.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
    clDisabledTeacher.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    ivEnableTeacher.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    tvEnableTeacherLabel.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    ivEnableTeacherCreditIcon.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
  }

  /**
   * Buying goes through the credit purchase screen, wrapping the id, name and price into one
   * CreditPurchaseableProduct.
   */
  @Override public void purchaseTeacherPackage(String productId, String productName, int price) {
    startActivity(PurchaseCreditActivity.getStartIntent(getActivity(),
        new CreditPurchaseableProduct(productId, productName, price)));
  }

  @Override public void showTeacherView() {
    cslTeacherContainer.setVisibility(View.VISIBLE);
  }

  @Override public void openMyTeacher() {
  }

  /**
   * This always makes the list visible, so calling it after showSubscribedUI(true) brings the
   * package list back for a subscribed user.
   */
  @Override public void showSubscriptionPackage(List<PresentationModel.SubscriptionPackageCell> list) {
    rvSubscriptionPackage.setVisibility(View.VISIBLE);
    subscriptionPackageAdapter.setSubscriptionPackageList(list);
  }

  @Override public void showLoginUi(boolean fromPurchase) {
    // Request code 0 is passed.
    startActivityForResult(LoginActivity.start(getActivity(), fromPurchase, false), 0);
  }

  /**
   * status true shows the paid benefits and expiry and hides the package list, terms text and
   * unpaid benefits. False does the opposite, and the description text is switched to match.
   */
  @Override public void showSubscribedUI(boolean status) {
    clSubscribedContainer.setVisibility(status ? View.VISIBLE : View.GONE);
    clUnsubscribedContainer.setVisibility(status ? View.GONE : View.VISIBLE);
    rvSubscriptionPackage.setVisibility(status ? View.GONE : View.VISIBLE);
    tvTnc.setVisibility(status ? View.GONE : View.VISIBLE);
    tvSubscriptionBenefitUnpaid.setVisibility(status ? View.GONE : View.VISIBLE);
    tvSubscriptionBenefitPaid.setVisibility(status ? View.VISIBLE : View.GONE);
    tvSubscriptionExpiry.setVisibility(status ? View.VISIBLE : View.GONE);
    String subscriptionDescription = status
            ? "Thank you for subscribing. As a premium member, you now have access to :"
            : "Subscribe now to enjoy premium benefits including:";
    tvSubscriptionDescription.setText(subscriptionDescription);
  }

  /**
   * Each call builds a new InAppPurchaseHelperView on the host activity and returns only its
   * presenter.
   */
  @Override public InAppPurchaseHelperContract.Presenter getInAppPurchaseHelperPresenter(
      InAppPurchaseHelperContract.InAppPurchaseHelperListener clickListener) {
    return new InAppPurchaseHelperView(userProfileActivity, clickListener).createPresenter();
  }

  @Override public void renderRedeemSuccess(String title) {
    // The promo field is cleared only on success, so a failed redeem leaves the entered code for
    // editing.
    etPromoCode.setText("");
    tvRedeemTitle.setText(title);
    ivRedeemCreditLogo.setVisibility(View.VISIBLE);
    tvRedeemCredit.setVisibility(View.VISIBLE);
  }

  /**
   * Only the list is hidden and the error text shown. renderReviewPackages undoes this when data
   * arrives later.
   */
  @Override public void showReviewCategoriesErrorMessage(String errorMessage) {
    rvReviewTypeList.setVisibility(View.GONE);
    tvReviewPackageErrMsg.setVisibility(View.VISIBLE);
    tvReviewPackageErrMsg.setText(errorMessage);
  }

  /**
   * Every call returns a fresh builder wrapper. prepare must be called first because every other
   * method uses the builder it creates, and buildAndShow ends the sequence.
   */
  @Override public AndroidFrameworkUtils.MvpAlertDialogBuilder getMvpAlertDialogBuilder() {
    return new AndroidFrameworkUtils.MvpAlertDialogBuilder() {
      private AlertDialog.Builder builder;

      @Override public void prepare() {
        builder = new AlertDialog.Builder(getActivity());
      }

      @Override public void setAlertDialogMessage(String message) {
        builder.setMessage(message);
      }

      @Override public void setAlertDialogTitle(String title) {
        builder.setTitle(title);
      }

      @Override public void setAlertDialogPositiveBtn(String positiveMsg,
          AndroidFrameworkUtils.MvpAlertDialogClickListener listener) {
        // A null listener passes no click callback, so the button only closes the dialog.
        // Otherwise the click is turned into listener.onClicked().
        builder.setPositiveButton(positiveMsg, listener == null ? null
            : (dialog, which) -> listener.onClicked());
      }

      @Override public void setAlertDialogNegativeBtn(String negativeMsg,
          AndroidFrameworkUtils.MvpAlertDialogClickListener listener) {
        builder.setNegativeButton(negativeMsg, listener == null ? null
            : (dialog, which) -> listener.onClicked());
      }

      @Override public void setCancelable(boolean isCancelable,
          AndroidFrameworkUtils.DialogCancelListener cancelListener) {
        builder.setCancelable(isCancelable);
        // The cancel callback is registered only when cancelable. In that case cancelListener must
        // be non-null, because the lambda calls it directly.
        if (isCancelable) {
          builder.setOnCancelListener((DialogInterface dialog) -> cancelListener.onCancel());
        }
      }

      @Override public void buildAndShow() {
        AlertDialog dialog = builder.create();
        dialog.show();
      }
    };
  }

  @Override public void showSubscriptionExpiry(String expiryDuration) {
    tvSubscriptionExpiry.setText(expiryDuration);
  }

  void onClickEnableTeacher() {
    getPresenter().onClickEnableTeacher();
  }

  void onClickBuyMoreReviews() {
    getPresenter().onClickBuyMoreReviews();
  }

  void onClickBuyMoreCredit() {
    getPresenter().onClickBuyMoreCredit();
  }

  void onClickRestorePurchase() {
    getPresenter().onClickRestorePurchase();
  }

  /**
   * The promo code is read as the current field text at click time and passed unchanged to the
   * presenter.
   */
  void onClickRedeem() {
    getPresenter().onClickRedeem(etPromoCode.getText().toString());
  }

  void onClickSettingsIcon() {
    getPresenter().onClickSettings();
  }

  /**
   * Builds the terms text with two tappable links, each opening WebViewActivity with a title and a
   * page address.
   */
  private void prepareTncText() {
    SpannableString spannableString = new SpannableString("Your Google play account will be charged at confirmation of purchase. Your subscription can be managed in Google Play Account Settings and will auto-renew unless disabled 24 hours prior to the end of billing cycle. Free trials ends at time of purchase. See Terms of Service and Privacy Policy.");
    ClickableSpan tncClickableSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        Intent intent = WebViewActivity.getStartIntent(getActivity(), "TERMS AND CONDITIONS",
            "http://app.example/learn-singing-app/terms-of-use.html");
        startActivity(intent);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };
    ClickableSpan privacyClickableSpan = new ClickableSpan() {

      @Override
      public void onClick(View view) {
        Intent intent = WebViewActivity.getStartIntent(getActivity(), "PRIVACY POLICY",
            "https://app.example/learn-singing-app/privacypolicy.html");
        startActivity(intent);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
      }
    };
    // Spans cover "Terms of Service" and "Privacy Policy" at the end of the text
    spannableString.setSpan(tncClickableSpan, 257, 273, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(privacyClickableSpan, 278, 292, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvTnc.setText(spannableString);
    // LinkMovementMethod is required for the ClickableSpans to receive taps. The white highlight
    // sets the colour shown while a link is pressed.
    tvTnc.setMovementMethod(LinkMovementMethod.getInstance());
    tvTnc.setHighlightColor(Color.WHITE);
  }

  /**
   * Holds no list itself: item count and binding are delegated to the review adapter presenter,
   * which owns the cells.
   */
  class ReviewPackageAdapter
      extends RecyclerView.Adapter<ReviewPackageAdapter.ReviewPackageViewHolder> {

    private OverviewContract.ReviewPackageContract.Presenter presenter;
    private LayoutInflater inflater;

    ReviewPackageAdapter(OverviewContract.ReviewPackageContract.Presenter presenter) {
      this.presenter = presenter;
      // getActivity() must be non-null here, which holds because the adapter is built from
      // createPresenter after onAttach.
      inflater = LayoutInflater.from(getActivity());
    }

    @Override public ReviewPackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ReviewPackageViewHolder(inflater.inflate(R.layout.cell_overview_review_package,
          parent, false));
    }

    @Override public void onBindViewHolder(ReviewPackageViewHolder holder, int position) {
      presenter.onBindView(holder, position);
    }

    @Override public int getItemCount() {
      return presenter.getItemCount();
    }

    /**
     * The presenter's list is replaced and every row is redrawn with notifyDataSetChanged, with no
     * item diffing.
     */
    void setReviewPackageInfoCell(List<PresentationModel.ReviewInfoCell> cells) {
      presenter.setReviewPackageList(cells);
      notifyDataSetChanged();
    }

    class ReviewPackageViewHolder extends RecyclerView.ViewHolder
        implements OverviewContract.ReviewPackageContract.View {

      TextView tvReviewName;
      TextView tvReviewCount;
      View vDivider;

      ReviewPackageViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }

      @Override public void setReviewName(String name) {
        tvReviewName.setText(name);
      }

      @Override public void setReviewCount(String messages) {
        tvReviewCount.setText(messages);
      }

      /**
       * Lets the presenter remove the separator for a chosen row.
       */
      @Override public void hideDivider() {
        vDivider.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Renders subscription offers horizontally, with the first item given a different look from the
   * rest. As with the review list, data and clicks go through the adapter presenter.
   */
  class SubscriptionPackageAdapter
      extends RecyclerView.Adapter<SubscriptionPackageAdapter.SubscriptionPackageViewHolder> {

    private static final int SUBSCRIPTION_PACKAGE_FULL = 1;
    private static final int SUBSCRIPTION_PACKAGE_PARTIAL = 2;

    private OverviewContract.SubscriptionAdapterContract.Presenter presenter;
    private final LayoutInflater layoutInflater;

    SubscriptionPackageAdapter(OverviewContract.SubscriptionAdapterContract.Presenter presenter) {
      this.presenter = presenter;
      layoutInflater = LayoutInflater.from(userProfileActivity);
    }

    @Override
    public SubscriptionPackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new SubscriptionPackageViewHolder(
          layoutInflater.inflate(R.layout.cell_subscription_package_horizontal, parent, false),
          viewType);
    }

    @Override
    public void onBindViewHolder(SubscriptionPackageViewHolder holder, int position) {
      presenter.onBindView(holder, position);
    }

    @Override
    public int getItemCount() {
      return presenter.getItemCount();
    }

    void setSubscriptionPackageList(List<PresentationModel.SubscriptionPackageCell> list) {
      presenter.setSubscriptionPackageCells(list);
      notifyDataSetChanged();
    }

    /**
     * Only position 0 gets SUBSCRIPTION_PACKAGE_FULL. With three packages the types are 1, 2, 2,
     * so only the first card uses the primary background.
     */
    @Override public int getItemViewType(int position) {
      return position == 0 ? SUBSCRIPTION_PACKAGE_FULL : SUBSCRIPTION_PACKAGE_PARTIAL;
    }

    class SubscriptionPackageViewHolder extends RecyclerView.ViewHolder
        implements OverviewContract.SubscriptionAdapterContract.View {

      TextView tvName;
      TextView tvPrice;
      TextView tvTrialDescription;

      /**
       * viewType picks the background once at creation. This is safe under recycling because
       * RecyclerView reuses holders only for the same view type.
       */
      SubscriptionPackageViewHolder(View itemView, int viewType) {
        super(itemView);
        itemView.setBackground(getResources().getDrawable(
            viewType == SUBSCRIPTION_PACKAGE_FULL ? R.drawable.ic_btn_purchase_primary
                : R.drawable.ic_btn_purchase_secondary, null));
        ButterKnife.bind(this, itemView);
        // The position is read with getAdapterPosition at click time, so it reflects where the
        // holder currently sits after list updates.
        itemView.setOnClickListener(
            v -> presenter.onItemClicked(this, getAdapterPosition()));
      }

      @Override public void setTitle(String title) {
        tvName.setText(title);
      }

      @Override public void setPrice(String price) {
        tvPrice.setText(price);
      }

      @Override public void setTrialDescription(String trialDescription) {
        tvTrialDescription.setText(trialDescription);
      }
    }
  }
}
