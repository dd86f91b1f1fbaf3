/*
 * Shows one contest's banner image and, when the contest has a terms URL, a sentence whose link
 * opens that URL. newInstance stores a ContestCell in the fragment arguments, onParseArgs reads it
 * back into contestCell, and onCreateView inflates the layout and finds the two views. setUpUI
 * uses both contestCell and those views, so it needs onParseArgs and onCreateView to have run
 * before it.
 */
package com.valdara.tsm.contestSplash.contestSelection;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdara.tsm.R;
import com.valdara.tsm.base.AbsAppBaseFragment;
import com.valdara.tsm.contestSplash.PresentationModel;

public class ContestSelectionFragment extends AbsAppBaseFragment{
  private ImageView ivBanner;
  private TextView tvTncUrl;

  /**
   * Builds the fragment with the cell stored under ARG_CONTEST_CELL in its arguments, which the
   * framework keeps when it recreates the fragment.
   */
  public static ContestSelectionFragment newInstance(PresentationModel.ContestCell caller){
    Bundle bundle = new Bundle();
    ContestSelectionFragment contestSelectionFragment = new ContestSelectionFragment();
    bundle.putParcelable(ARG_CONTEST_CELL, caller);
    contestSelectionFragment.setArguments(bundle);
    return contestSelectionFragment;
  }

  //region >>>>>>> Code related to handling args
  public static final String ARG_CONTEST_CELL = "ARG_CONTEST_CELL";
  private PresentationModel.ContestCell contestCell;

  @Override
  protected void onParseArgs() {
    super.onParseArgs();
    Bundle arguments = getArguments();
    // Fails fast when the fragment was built without arguments, e.g. by a bare constructor call
    // instead of newInstance.
    if(arguments == null){
      throw new IllegalArgumentException("Bundle arguments are null");
    }
    contestCell = arguments.getParcelable(ARG_CONTEST_CELL);
  }

  //endregion <<<<<<< Code related to handling args

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_contest_selection,container,false);
    ivBanner = (ImageView) view.findViewById(R.id.iv__frag_contest_selection_banner);
    tvTncUrl = (TextView) view.findViewById(R.id.tv_tnc_url);
    return view;
  }

  @Override
  protected void setUpUI(View view, Bundle savedInstanceState) {
    // The same placeholder drawable shows while the banner loads and stays if loading fails;
    // DiskCacheStrategy.ALL lets Glide keep downloaded data on disk for later loads.
    Glide.with(this)
            .load(contestCell.getBannerUrl())
            .placeholder(R.drawable.bg_image_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.drawable.bg_image_placeholder)
            .into(ivBanner);
    // An empty terms URL skips renderTnc, so tvTncUrl keeps the visibility its layout gives it.
    if(!contestCell.getTncUrl().isEmpty()){
      renderTnc();
    }
  }

  private void renderTnc() {
    tvTncUrl.setVisibility(View.VISIBLE);
    SpannableString spannableString1 = new SpannableString("By entering this contest,\nI accept all Terms and Conditions.");
    ClickableSpan clickableSpan1 = new ClickableSpan() {
      @Override public void onClick(View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(contestCell.getTncUrl()));
        // Starts the browser intent only when some activity can handle it, which avoids an
        // ActivityNotFoundException when none can.
        if (i.resolveActivity(getActivity().getPackageManager()) != null) {
          startActivity(i);
        }
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false); //set to false to remove underline
      }
    };
    // Offsets 38 to 59 cover " Terms and Conditions" (the space before Terms through the end of
    // Conditions), leaving the final period unlinked; they are hard-coded, so any change to the
    // text must recompute them.
    spannableString1.setSpan(clickableSpan1, 38, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tvTncUrl.setText(spannableString1);
    // ClickableSpan receives taps only when the TextView uses LinkMovementMethod.
    tvTncUrl.setMovementMethod(LinkMovementMethod.getInstance());
    // Sets the colour drawn behind the link while it is pressed.
    tvTncUrl.setHighlightColor(Color.BLUE);
  }
}
