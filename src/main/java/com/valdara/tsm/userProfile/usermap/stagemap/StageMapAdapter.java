/*
 * Builds the rows of a progress map as a RecyclerView adapter. Rows are level, grade or stage
 * cells, and each comes in inactive, active or achieved form. The outer StageMapContract.Presenter
 * supplies the row count, the integer view type (0–8) and the cell data. onCreateViewHolder turns
 * each view type into a holder, and every holder creates its own cell presenter, passing itself as
 * the view. Binding hands the cell to that presenter, and the holder's show methods then fill the
 * views. Award slots share scratch fields that setAwardTextAndImage fills and each caller reads at
 * once. Clicks open award dialogs, certificate or achievement screens, or the subscription UI
 * through UserProfileActivity.
 */
package com.valdara.tsm.userProfile.usermap.stagemap;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdara.tsm.R;
import com.valdara.tsm.achievement.AchievementActivity;
import com.valdara.tsm.certificate.CertificateActivity;
import com.valdara.tsm.levelCertificate.LevelCertificateActivity;
import com.valdara.tsm.userProfile.UserProfileActivity;

import java.util.List;
import java.util.Objects;

/**
 * The outer class's lazily created inflater and its activity reference are shared by every inner
 * holder class. That is why the holders are inner classes rather than static nested ones.
 */
public class StageMapAdapter extends RecyclerView.Adapter<StageMapAdapter.CellViewHolder> {

    private static final String TAG_LOG = "StageMapAdapter";

    /**
     * Serves as the Context for award dialogs and as the launcher for certificate, achievement and
     * subscription screens that the holders open on click.
     */
    private final UserProfileActivity userProfileActivity;

    /**
     * Source of the row count, the per-position view type and cell, and the sink for the grade
     * title chosen in onScrollChanged.
     */
    private final StageMapContract.Presenter stageMapPresenter;
    /**
     * Created from the first parent seen in onCreateViewHolder and reused afterwards.
     * CellViewHolder's constructor reads it, so a holder can only be constructed after this has
     * been set.
     */
    private LayoutInflater layoutInflater;

    StageMapAdapter(UserProfileActivity userProfileActivity,
                    StageMapContract.Presenter stageMapPresenter) {
        this.stageMapPresenter = stageMapPresenter;
        this.userProfileActivity = userProfileActivity;
    }

    @NonNull
    @Override
    public CellViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater must exist before the switch, because every holder constructor below
        // inflates its layout through it.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.getContext());
        }
        CellViewHolder viewHolder;
        // The view-type numbering groups rows in threes. 0–2 are level rows, 3–5 are grade rows
        // and 6–8 are stage rows, each ordered inactive, active, achieved. onScrollChanged relies
        // on the same numbers 6–8 for stage cells.
        switch (viewType) {
            case 0:
                viewHolder = new InactiveLevelInfoViewHolder(parent);
                break;
            case 1:
                viewHolder = new ActiveLevelInfoViewHolder(parent);
                break;
            case 2:
                viewHolder = new AchievedLevelInfoViewHolder(parent);
                break;
            case 3:
                viewHolder = new InactiveGradeInfoViewHolder(parent);
                break;
            case 4:
                viewHolder = new ActiveGradeInfoViewHolder(parent);
                break;
            case 5:
                viewHolder = new AchievedGradeInfoViewHolder(parent);
                break;
            case 6:
                viewHolder = new InactiveStageViewHolder(parent);
                break;
            case 7:
                viewHolder = new ActiveStageViewHolder(parent);
                break;
            case 8:
                viewHolder = new AchievedStageViewHolder(parent);
                break;
            default:
                // Any type outside 0–8 from getCellType fails here at inflation time rather than
                // producing a blank row.
                throw new RuntimeException("Unknown viewType=" + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull CellViewHolder holder, int position) {
        // Binding is fully delegated. The holder's own presenter, built in pCtor with the holder
        // as its view, receives the cell at this position.
        holder.presenter.bind(stageMapPresenter.getCell(position));
    }

    @Override
    public int getItemCount() {
        // Both count and type come from the same presenter, so they must agree with getCell for
        // every position below this count.
        return stageMapPresenter.getCellCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value must be one of 0–8, matching the switch in onCreateViewHolder, or row
        // creation throws.
        return stageMapPresenter.getCellType(position);
    }

    //region CellViewHolder & LevelInfoViewHolder
    abstract class CellViewHolder<P extends StageMapPresenter.CellPresenter>
            extends RecyclerView.ViewHolder
            implements StageMapContract.CellView {

        /**
         * Created once per holder inside the base constructor via pCtor, and reused for every
         * later bind of a recycled holder.
         */
        final P presenter;
        /**
         * These three resource ids, the title and the color are outputs of setAwardTextAndImage.
         * Each call overwrites them, so a caller must copy them into its views before processing
         * the next award.
         */
        int awardConnectorDrawableResId;
        int awardDrawableResId;
        String awardTitle = null;
        int awardDescriptionResId = 0;
        /**
         * Despite the name, this holds a resolved ARGB color taken from one of the three colors
         * below, not a resource id. It is passed straight to setTextColor.
         */
        int textColorId = 0;
        /**
         * Field initializers run after the super constructor has set itemView, so its Context is
         * available here. The colors are resolved once per holder, not on every bind.
         */
        private final int inactiveTextColor =
                ContextCompat.getColor(itemView.getContext(), android.R.color.white);
        private final int activeTextColor =
                ContextCompat.getColor(itemView.getContext(), R.color.connector_active);
        private final int achievedTextColor =
                ContextCompat.getColor(itemView.getContext(), R.color.label_achieved_award);

        CellViewHolder(ViewGroup parent, int layoutResId) {
            // Inflates without attaching (false), as RecyclerView requires, so the parent only
            // supplies layout params.
            super(layoutInflater.inflate(layoutResId, parent, false));
            // pCtor runs inside this base constructor, before subclass field initializers and
            // before the subclass constructors call ButterKnife.bind. Views bound by annotation
            // are still null at this point.
            presenter = pCtor();
        }

        /**
         * Each concrete holder returns its matching presenter type, constructed with this holder
         * as its view.
         */
        abstract P pCtor();

        /**
         * Maps one award onto the shared scratch fields in two independent steps. Category plus
         * the known flag pick the title and image, and state picks the background, connector and
         * text color. For example, a TICKET award with known=false and state ACHIEVED yields the
         * title "Ticket", the ticket_unknown image, the achieved background and connector, and the
         * achieved text color.
         */
        void setAwardTextAndImage(PresentationModel.Award award) {
            // For TICKET, PERFORM, HARDWARE and MERCHANDISE, a known award shows its displayName,
            // while an unknown one shows a generic title and image.
            switch (award.category) {
                case TICKET:
                    if (award.known) {
                        awardTitle = award.displayName;
                        awardDescriptionResId = R.drawable.ticket_known;
                    } else {
                        awardTitle = "Ticket";
                        awardDescriptionResId = R.drawable.ticket_unknown;
                    }
                    break;
                case PERFORM:
                    if (award.known) {
                        awardTitle = award.displayName;
                        awardDescriptionResId = R.drawable.perform_known;
                    } else {
                        awardTitle = "Perform";
                        awardDescriptionResId = R.drawable.perform_unknown;
                    }
                    break;
                case HARDWARE:
                    if (award.known) {
                        awardTitle = award.displayName;
                        awardDescriptionResId = R.drawable.instrument_knwon;
                    } else {
                        awardTitle = "Instrument";
                        awardDescriptionResId = R.drawable.instrument_unknown;
                    }
                    break;
                // SURPRISE always shows the generic title and image regardless of the known flag.
                case SURPRISE:
                    awardTitle = "Surprise Gift";
                    awardDescriptionResId = R.drawable.suprise_unknown;
                    break;
                case MERCHANDISE:
                    if (award.known) {
                        awardTitle = award.displayName;
                        awardDescriptionResId = R.drawable.merchandise_known;
                    } else {
                        awardTitle = "Merchandise";
                        awardDescriptionResId = R.drawable.merchandise_unknown;
                    }
                    break;
                // CREDIT uses the award's own displayName with the app logo image, also ignoring
                // the known flag.
                case CREDIT:
                    awardTitle = award.displayName;
                    awardDescriptionResId = R.drawable.ic_app_logo;
                    break;
            }

            // State only affects styling. The title and image chosen above are left untouched.
            PresentationModel.State state = award.state;
            switch (state) {
                case ACTIVE:
                    awardDrawableResId = R.drawable.bg__user_map__item_award__active;
                    awardConnectorDrawableResId =
                            R.drawable.ic__user_map__cell_level__item_reward_connector__active;
                    textColorId = activeTextColor;
                    break;
                case ACHIEVED:
                    awardDrawableResId = R.drawable.bg__user_map__item_award__achieved;
                    awardConnectorDrawableResId =
                            R.drawable.ic__user_map__cell_level__item_reward_connector__achieved;
                    textColorId = achievedTextColor;
                    break;
                // Any state other than ACTIVE or ACHIEVED is styled as inactive.
                case INACTIVE:
                default:
                    awardDrawableResId = R.drawable.bg__user_map__item_award__inactive;
                    awardConnectorDrawableResId =
                            R.drawable.ic__user_map__cell_level__item_reward_connector__inactive;
                    textColorId = inactiveTextColor;
                    break;
            }
        }
    }

    /**
     * Level rows draw up to four item bubbles in a chain. An item can show its first award on the
     * left or right of its bubble, and one level-wide award is drawn at the end on the side
     * opposite the last item award.
     */
    abstract class LevelInfoViewHolder<P extends StageMapPresenter.LevelInfoPresenter>
            extends CellViewHolder<P>
            implements StageMapContract.CellLevelInfoView {

        static final int MAX_DISPLAYABLE_LEVEL_ITEMS = 4;

        @BindView(R.id.tv__user_map__cell_level__title)
        TextView tvTitle;
        /**
         * Every list from here to ivRightGroups is indexed by the same item slot, 0–3, so element
         * i of each list belongs to bubble i.
         */
        @BindViews({
                R.id.iv__user_map__cell_level__bubble_1,
                R.id.iv__user_map__cell_level__bubble_2,
                R.id.iv__user_map__cell_level__bubble_3,
                R.id.iv__user_map__cell_level__bubble_4
        })
        List<ImageView> ivBubbles;
        @BindViews({
                R.id.iv__user_map__cell_level__connector_1,
                R.id.iv__user_map__cell_level__connector_2,
                R.id.iv__user_map__cell_level__connector_3,
                R.id.iv__user_map__cell_level__connector_4
        })
        List<ImageView> ivConnectors;
        @BindViews({
                R.id.iv__user_map__cell_level__left_award_connector_1,
                R.id.iv__user_map__cell_level__left_award_connector_2,
                R.id.iv__user_map__cell_level__left_award_connector_3,
                R.id.iv__user_map__cell_level__left_award_connector_4,
        })
        List<ImageView> ivLeftAwardConnectors;
        @BindViews({
                R.id.iv__user_map__cell_level__left_award_1,
                R.id.iv__user_map__cell_level__left_award_2,
                R.id.iv__user_map__cell_level__left_award_3,
                R.id.iv__user_map__cell_level__left_award_4,
        })
        List<ImageView> ivLeftAwards;
        @BindViews({
                R.id.iv__user_map__cell_level__left_award_image_1,
                R.id.iv__user_map__cell_level__left_award_image_2,
                R.id.iv__user_map__cell_level__left_award_image_3,
                R.id.iv__user_map__cell_level__left_award_image_4
        })
        List<ImageView> ivLeftAwardsImage;
        @BindViews({
                R.id.tv__user_map__cell_level__left_award_description_1,
                R.id.tv__user_map__cell_level__left_award_description_2,
                R.id.tv__user_map__cell_level__left_award_description_3,
                R.id.tv__user_map__cell_level__left_award_description_4
        })
        List<TextView> tvLeftAwardsDescription;
        @BindViews({
                R.id.iv__user_map__cell_level__right_award_connector_1,
                R.id.iv__user_map__cell_level__right_award_connector_2,
                R.id.iv__user_map__cell_level__right_award_connector_3,
                R.id.iv__user_map__cell_level__right_award_connector_4
        })
        List<ImageView> ivRightAwardConnectors;
        @BindViews({
                R.id.iv__user_map__cell_level__right_award_1,
                R.id.iv__user_map__cell_level__right_award_2,
                R.id.iv__user_map__cell_level__right_award_3,
                R.id.iv__user_map__cell_level__right_award_4
        })
        List<ImageView> ivRightAwards;
        @BindViews({
                R.id.iv__user_map__cell_level__right_award_image_1,
                R.id.iv__user_map__cell_level__right_award_image_2,
                R.id.iv__user_map__cell_level__right_award_image_3,
                R.id.iv__user_map__cell_level__right_award_image_4
        })
        List<ImageView> ivRightAwardsImage;
        @BindViews({
                R.id.tv__user_map__cell_level__right_award_description_1,
                R.id.tv__user_map__cell_level__right_award_description_2,
                R.id.tv__user_map__cell_level__right_award_description_3,
                R.id.tv__user_map__cell_level__right_award_description_4
        })
        List<TextView> tvRightAwardsDescription;
        /**
         * These single views hold the level-wide award, which is separate from the per-item award
         * slots.
         */
        @BindView(R.id.iv__user_map__cell_level__left_award_connector)
        ImageView ivLeftAwardConnector;
        @BindView(R.id.iv__user_map__cell_level__left_award)
        ImageView ivLeftAward;
        @BindView(R.id.iv__user_map__cell_level__left_award_image)
        ImageView ivLeftAwardImage;
        @BindView(R.id.tv__user_map__cell_level__left_award_description)
        TextView tvLeftAwardDescription;
        @BindView(R.id.iv__user_map__cell_level__right_award_connector)
        ImageView ivRightAwardConnector;
        @BindView(R.id.iv__user_map__cell_level__right_award)
        ImageView ivRightAward;
        @BindView(R.id.iv__user_map__cell_level__right_award_image)
        ImageView ivRightAwardImage;
        @BindView(R.id.tv__user_map__cell_level__right_award_description)
        TextView tvRightAwardDescription;
        /**
         * Score labels are shown only by showScoredItem, which applies to achieved items.
         */
        @BindViews({
                R.id.tv__user_map__cell_level__score_1,
                R.id.tv__user_map__cell_level__score_2,
                R.id.tv__user_map__cell_level__score_3,
                R.id.tv__user_map__cell_level__score_4
        })
        List<TextView> tvScores;

        /**
         * Item group icons sit on the side of the bubble opposite any item award (see
         * showScoredItem).
         */
        @BindViews({
                R.id.iv__user_map__cell_level__left_group_1,
                R.id.iv__user_map__cell_level__left_group_2,
                R.id.iv__user_map__cell_level__left_group_3,
                R.id.iv__user_map__cell_level__left_group_4
        })
        List<ImageView> ivLeftGroups;
        @BindViews({
                R.id.iv__user_map__cell_level__right_group_1,
                R.id.iv__user_map__cell_level__right_group_2,
                R.id.iv__user_map__cell_level__right_group_3,
                R.id.iv__user_map__cell_level__right_group_4
        })
        List<ImageView> ivRightGroups;
        /**
         * Kept from the last showBubblesNAwards call so that the click handlers can look up the
         * award behind a tapped view.
         */
        private List<PresentationModel.LevelItem> levelItems;
        private List<PresentationModel.Award> levelAwards;

        LevelInfoViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the row's title text to the given display name.
         */
        @Override
        public void showTitle(@NonNull String displayName) {
            tvTitle.setText(displayName);
        }

        /**
         * Decides which side item i's award is drawn on, alternating with the previous placement.
         * An item gets NONE if it has no awards, or if it is the last item and the level has its
         * own award. That slot is then taken by the level award, which showBubblesNAwards draws
         * separately.
         */
        AwardPlacement getCurrentAwardPlacement(List<PresentationModel.Award> itemAwards,
                                                       int i,
                                                       int itemCount,
                                                       boolean hasLevelAwards,
                                                       AwardPlacement currentPlacement) {
            // The last-item rule uses the full itemCount. When there are more than four items, the
            // last item is never displayed, so no displayed slot is blanked by it.
            if (itemAwards == null || 0 == itemAwards.size() || (i == itemCount - 1 && hasLevelAwards)) {
                return AwardPlacement.NONE;
            } else {
                // NONE and LEFT both lead to RIGHT, so placement restarts on the right after an
                // item without awards. For example, with items [award, award, none, award]: RIGHT,
                // LEFT, NONE, RIGHT.
                return AwardPlacement.RIGHT == currentPlacement ?
                        AwardPlacement.LEFT : AwardPlacement.RIGHT;
            }
        }

        /**
         * Lays out all four slots on every bind, setting each view's visibility explicitly,
         * because a recycled holder keeps whatever a previous cell left visible.
         */
        void showBubblesNAwards(PresentationModel.LevelInfoCell levelInfoCell) {
            levelItems = levelInfoCell.getLevelItems();
            levelAwards = levelInfoCell.getAwards();
            // Items beyond MAX_DISPLAYABLE_LEVEL_ITEMS are ignored by the loop below.
            int itemCount = levelItems.size();
            // A null award list and an empty one are treated alike.
            boolean hasLevelAwards = levelAwards != null && !levelAwards.isEmpty();
            AwardPlacement currentPlacement = AwardPlacement.NONE;
            // Starts at LEFT so that, when no item shows an award, the level award lands on the
            // right.
            AwardPlacement lastPlacement = AwardPlacement.LEFT;

            for (int i = 0; i < MAX_DISPLAYABLE_LEVEL_ITEMS; i++) {
                // Made visible up front, then hidden again in the else branch for slots past
                // itemCount.
                ivBubbles.get(i).setVisibility(View.VISIBLE);
                ivConnectors.get(i).setVisibility(View.VISIBLE);
                if (i < itemCount) {
                    List<PresentationModel.Award> itemAwards = levelItems.get(i).getAwards();
                    // currentPlacement carries over between iterations, which produces the
                    // left/right alternation.
                    currentPlacement = getCurrentAwardPlacement(itemAwards, i, itemCount, hasLevelAwards, currentPlacement);
                    if (AwardPlacement.NONE == currentPlacement) {
                        ivLeftAwardConnectors.get(i).setVisibility(View.GONE);
                        ivLeftAwards.get(i).setVisibility(View.GONE);
                        ivLeftAwardsImage.get(i).setVisibility(View.GONE);
                        tvLeftAwardsDescription.get(i).setVisibility(View.GONE);
                        ivRightAwardConnectors.get(i).setVisibility(View.GONE);
                        ivRightAwards.get(i).setVisibility(View.GONE);
                        ivRightAwardsImage.get(i).setVisibility(View.GONE);
                        tvRightAwardsDescription.get(i).setVisibility(View.GONE);
                    } else {
                        // Only the first award of an item is displayed. onLevelItemsAwardClick
                        // reads the same index 0.
                        setAwardTextAndImage(itemAwards.get(0));
                        if (AwardPlacement.RIGHT == currentPlacement) {
                            ImageView iv = ivRightAwardConnectors.get(i);
                            iv.setImageResource(awardConnectorDrawableResId);
                            iv.setVisibility(View.VISIBLE);
                            iv = ivRightAwards.get(i);
                            iv.setImageResource(awardDrawableResId);
                            iv.setVisibility(View.VISIBLE);
                            iv = ivRightAwardsImage.get(i);
                            iv.setImageResource(awardDescriptionResId);
                            iv.setVisibility(View.VISIBLE);
                            TextView tv = tvRightAwardsDescription.get(i);
                            tv.setText(awardTitle);
                            tv.setTextColor(textColorId);
                            tv.setVisibility(TextView.VISIBLE);

                            ivLeftAwardConnectors.get(i).setVisibility(View.GONE);
                            ivLeftAwards.get(i).setVisibility(View.GONE);
                            ivLeftAwardsImage.get(i).setVisibility(View.GONE);
                            tvLeftAwardsDescription.get(i).setVisibility(View.GONE);
                            // Records the side of the most recent item award. The level award
                            // below goes opposite it.
                            lastPlacement = AwardPlacement.RIGHT;
                        } else {
                            ImageView iv = ivLeftAwardConnectors.get(i);
                            iv.setImageResource(awardConnectorDrawableResId);
                            iv.setVisibility(View.VISIBLE);
                            iv = ivLeftAwards.get(i);
                            iv.setImageResource(awardDrawableResId);
                            iv.setVisibility(View.VISIBLE);
                            iv = ivLeftAwardsImage.get(i);
                            iv.setImageResource(awardDescriptionResId);
                            iv.setVisibility(View.VISIBLE);
                            TextView tv = tvLeftAwardsDescription.get(i);
                            tv.setText(awardTitle);
                            tv.setTextColor(textColorId);
                            tv.setVisibility(TextView.VISIBLE);

                            ivRightAwardConnectors.get(i).setVisibility(View.GONE);
                            ivRightAwards.get(i).setVisibility(View.GONE);
                            ivRightAwardsImage.get(i).setVisibility(View.GONE);
                            tvRightAwardsDescription.get(i).setVisibility(View.GONE);
                            lastPlacement = AwardPlacement.LEFT;
                        }
                    }
                } else {
                    // Slots beyond the item count lose their bubble, connector and both award
                    // groups.
                    ivConnectors.get(i).setVisibility(View.GONE);
                    ivBubbles.get(i).setVisibility(View.GONE);

                    ivLeftAwardConnectors.get(i).setVisibility(View.GONE);
                    ivLeftAwards.get(i).setVisibility(View.GONE);
                    ivLeftAwardsImage.get(i).setVisibility(View.GONE);
                    tvLeftAwardsDescription.get(i).setVisibility(View.GONE);

                    ivRightAwardConnectors.get(i).setVisibility(View.GONE);
                    ivRightAwards.get(i).setVisibility(View.GONE);
                    ivRightAwardsImage.get(i).setVisibility(View.GONE);
                    tvRightAwardsDescription.get(i).setVisibility(View.GONE);
                }
            }

            // Worked case: three items each with awards, plus a level award. The placements are
            // RIGHT, LEFT, then NONE for the last item, so lastPlacement ends LEFT and the level
            // award is drawn on the right.
            if (hasLevelAwards) {
                setAwardTextAndImage(levelAwards.get(0));
                // The level award takes the side opposite the last item award, so the two never
                // sit on the same side in sequence.
                if (lastPlacement == AwardPlacement.LEFT) {
                    ivRightAwardConnector.setVisibility(View.VISIBLE);
                    ivRightAwardConnector.setImageResource(awardConnectorDrawableResId);
                    ivRightAward.setVisibility(View.VISIBLE);
                    ivRightAward.setImageResource(awardDrawableResId);
                    tvRightAwardDescription.setText(awardTitle);
                    tvRightAwardDescription.setTextColor(textColorId);
                    tvRightAwardDescription.setVisibility(View.VISIBLE);
                    ivRightAwardImage.setImageResource(awardDescriptionResId);
                    ivRightAwardImage.setVisibility(View.VISIBLE);

                    ivLeftAwardConnector.setVisibility(View.GONE);
                    ivLeftAward.setVisibility(View.GONE);
                    ivLeftAwardImage.setVisibility(View.GONE);
                    tvLeftAwardDescription.setVisibility(View.GONE);
                } else {
                    ivLeftAwardConnector.setVisibility(View.VISIBLE);
                    ivLeftAwardConnector.setImageResource(awardConnectorDrawableResId);
                    ivLeftAward.setVisibility(View.VISIBLE);
                    ivLeftAward.setImageResource(awardDrawableResId);
                    tvLeftAwardDescription.setText(awardTitle);
                    tvLeftAwardDescription.setTextColor(textColorId);
                    tvLeftAwardDescription.setVisibility(View.VISIBLE);
                    ivLeftAwardImage.setImageResource(awardDescriptionResId);
                    ivLeftAwardImage.setVisibility(View.VISIBLE);

                    ivRightAwardConnector.setVisibility(View.GONE);
                    ivRightAward.setVisibility(View.GONE);
                    ivRightAwardImage.setVisibility(View.GONE);
                    tvRightAwardDescription.setVisibility(View.GONE);
                }
            } else {
                // Without level awards both level-award groups are hidden, clearing anything a
                // recycled holder showed.
                ivLeftAwardConnector.setVisibility(View.GONE);
                ivLeftAward.setVisibility(View.GONE);
                ivLeftAwardImage.setVisibility(View.GONE);
                tvLeftAwardDescription.setVisibility(View.GONE);
                ivRightAwardConnector.setVisibility(View.GONE);
                ivRightAward.setVisibility(View.GONE);
                ivRightAwardImage.setVisibility(View.GONE);
                tvRightAwardDescription.setVisibility(View.GONE);
            }
        }

        /**
         * Fills slot index for an achieved item: score text, grade-colored bubble, group icon, a
         * click-through to the achievement screen and a started connector. awardPlacement must be
         * the value showBubblesNAwards computed for the same slot, so the group icon avoids the
         * award side.
         */
        void showScoredItem(PresentationModel.AchievedLevelItem item, int index, AwardPlacement awardPlacement) {
            // Throws NullPointerException if the score views were never bound.
            TextView tv = Objects.requireNonNull(tvScores).get(index);
            tv.setVisibility(View.VISIBLE);
            // Score text is the raw number with a "pt" suffix, e.g. 85 becomes "85pt".
            String score = item.score + "pt";
            int bgResId;
            // D_PLUS and D share one bubble drawable. Any grade not listed gets the inactive
            // bubble.
            switch (item.scoreGrade) {
                case A_PLUS:
                    bgResId = R.drawable.ic__user_map__cell_level_item__score_bubble__a_plus;
                    break;
                case A_MINUS:
                    bgResId = R.drawable.ic__user_map__cell_level__item_score_bubble__achieved_a_minus;
                    break;
                case B_PLUS:
                    bgResId = R.drawable.ic__user_map__cell_level__item_score_bubble__achieved_b_plus;
                    break;
                case C_PLUS:
                    bgResId = R.drawable.ic__user_map__cell_level__item_score_bubble__achieved_c_plus;
                    break;
                // D_PLUS and D intentionally share this case.
                case D_PLUS:
                case D:
                    bgResId = R.drawable.ic__user_map__cell_level__item_score_bubble__achieved_d_plus;
                    break;
                case FAILED:
                    bgResId = R.drawable.ic__user_map__cell_level__item_score_bubble__achieved_failed;
                    break;
                default:
                    bgResId = R.drawable.ic__user_map__cell_level__item_score_bubble__inactive;
                    break;
            }
            // set remaining parameters
            int groupResId = 0;
            // groupResId stays 0 for any group other than SONG or EXERCISE.
            switch (item.group) {
                case SONG:
                    groupResId = R.drawable.ic__user_map__cell_level__item_type__song;
                    break;
                case EXERCISE:
                    groupResId = R.drawable.ic__user_map__cell_level__item_type__excerise;
                    break;
            }

            // display
            tv.setText(score);
            ImageView iv;
            // The group icon goes on the side with no award. NONE and RIGHT put it on the left,
            // and LEFT puts it on the right.
            switch (awardPlacement) {
                case NONE:
                case RIGHT:
                    iv = ivLeftGroups.get(index);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(groupResId);
                    ivRightGroups.get(index).setVisibility(View.GONE);
                    break;
                case LEFT:
                    iv = ivRightGroups.get(index);
                    iv.setVisibility(View.VISIBLE);
                    iv.setImageResource(groupResId);
                    ivLeftGroups.get(index).setVisibility(View.GONE);
                    break;
            }
            // Reuses the same ImageView variable for the bubble.
            iv = ivBubbles.get(index);
            iv.setImageResource(bgResId);
            // open achievement of a completed item
            if (!item.isCompleted) {
                // Clearing the listener matters on recycled holders, where the bubble may still
                // carry a listener from a completed item in an earlier bind.
                iv.setOnClickListener(null);
            } else {
                // The lambda captures this item, so a tap opens its achievement. The last argument
                // is 1 for SONG and 2 for any other group.
                iv.setOnClickListener(v -> userProfileActivity.startActivity(
                        AchievementActivity.getActivityStartIntent(userProfileActivity, item.id,
                                item.group == PresentationModel.AchievedLevelItem.Group.SONG ? 1 : 2)
                ));
            }
            iv.setVisibility(View.VISIBLE);
            // Slot 0 gets the start variant of the achieved connector, and later slots get the
            // continuing one.
            iv = ivConnectors.get(index);
            iv.setImageResource(index == 0 ?
                    R.drawable.ic__user_map__cell_level__item_connector__achieved_start :
                    R.drawable.ic__user_map__cell_level__item_connector__achieved);
            iv.setVisibility(View.VISIBLE);
        }

        /**
         * Both level-award views show the same award, because showBubblesNAwards draws only
         * levelAwards.get(0) on one side.
         */
        @OnClick({R.id.iv__user_map__cell_level__left_award, R.id.iv__user_map__cell_level__right_award})
        void onLevelAwardClick() {
            PresentationModel.Award award = levelAwards.get(0);
            showAwardDialog(award.displayName, award.description);
        }

        /**
         * Only slots 2–4 are wired here. The switch below maps them back to item indices 1–3.
         */
        @OnClick({
                R.id.iv__user_map__cell_level__left_award_2,
                R.id.iv__user_map__cell_level__right_award_2,
                R.id.iv__user_map__cell_level__left_award_3,
                R.id.iv__user_map__cell_level__right_award_3,
                R.id.iv__user_map__cell_level__left_award_4,
                R.id.iv__user_map__cell_level__right_award_4
        })
        void onLevelItemsAwardClick(View view) {
            // Left and right views of the same slot map to the same item index. For example,
            // left_award_3 and right_award_3 both give 2.
            int position;
            switch (view.getId()) {
                case R.id.iv__user_map__cell_level__left_award_2:
                case R.id.iv__user_map__cell_level__right_award_2:
                    position = 1;
                    break;
                case R.id.iv__user_map__cell_level__left_award_3:
                case R.id.iv__user_map__cell_level__right_award_3:
                    position =  2;
                    break;
                case R.id.iv__user_map__cell_level__left_award_4:
                case R.id.iv__user_map__cell_level__right_award_4:
                    position =  3;
                    break;
                // Any other id falls back to item 0.
                default:
                    position = 0;
                    break;
            }
            // Reads the first award, matching the one drawn for that slot at bind time.
            PresentationModel.Award award =
                    levelItems.get(position).getAwards().get(0);
            showAwardDialog(award.displayName, award.description);
        }
    }
    //endregion

    //region StageInfoViewHolder
    abstract class StageInfoViewHolder<P extends StageMapPresenter.CellPresenter>
            extends CellViewHolder<P>
            implements StageMapContract.CellStageInfoView {
        /**
         * Stage rows show a title and up to two awards. The first award is on the right and the
         * second on the left. The same side-to-index mapping is used by onStageAwardClick.
         */
        @BindView(R.id.tv__user_map__cell_stage__title)
        TextView tvStageTitle;
        /**
         * These views are written by showStageAwards and hideAward. The right group shows award 0
         * and the left group shows award 1.
         */
        ImageView tvRightAwardConnector;
        ImageView ivRightAward;
        ImageView ivRightAwardImage;
        TextView tvRigtAwardDescription;
        ImageView tvLeftAwardConnector;
        ImageView ivLeftAward;
        ImageView ivLeftAwardImage;
        TextView tvLeftAwardDescription;
        /**
         * Kept from the last showStageAwards call so that onStageAwardClick can resolve the tapped
         * award.
         */
        private List<PresentationModel.Award> stageInfoAwards;

        StageInfoViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        /**
         * Capped at two awards. Zero awards hides both groups, one shows only the right group, and
         * two or more show award 0 on the right and award 1 on the left.
         */
        @Override
        public void showStageAwards(PresentationModel.StageInfoCell stageInfoCell) {
            stageInfoAwards = stageInfoCell.getAwards();
            boolean hasLevelAwards = stageInfoAwards != null && !stageInfoAwards.isEmpty();

            // A null or empty list gives size 0. A list of three gives min(3, 2) = 2, so the third
            // award is never shown.
            int size = 0;
            if (hasLevelAwards) {
                size = stageInfoAwards.size();
            }
            size = Math.min(size, 2);

            // Both sides are hidden explicitly so that a recycled holder does not keep awards from
            // a previous stage.
            if (size == 0) {
                hideAward(true);
                hideAward(false);
            } else if (size == 1) {
                // Scratch fields are filled and then copied immediately, before any other award
                // overwrites them.
                setAwardTextAndImage(stageInfoAwards.get(0));
                tvRightAwardConnector.setImageResource(awardConnectorDrawableResId);
                tvRightAwardConnector.setVisibility(View.VISIBLE);
                ivRightAward.setImageResource(awardDrawableResId);
                ivRightAward.setVisibility(View.VISIBLE);
                ivRightAwardImage.setImageResource(awardDescriptionResId);
                ivRightAwardImage.setVisibility(View.VISIBLE);
                tvRigtAwardDescription.setTextColor(textColorId);
                tvRigtAwardDescription.setText(awardTitle);
                tvRigtAwardDescription.setVisibility(View.VISIBLE);

                // With a single award, the left group is hidden.
                hideAward(false);
            } else {
                setAwardTextAndImage(stageInfoAwards.get(0));
                tvRightAwardConnector.setImageResource(awardConnectorDrawableResId);
                tvRightAwardConnector.setVisibility(View.VISIBLE);
                ivRightAward.setImageResource(awardDrawableResId);
                ivRightAward.setVisibility(View.VISIBLE);
                ivRightAwardImage.setImageResource(awardDescriptionResId);
                ivRightAwardImage.setVisibility(View.VISIBLE);
                tvRigtAwardDescription.setText(awardTitle);
                tvRigtAwardDescription.setTextColor(textColorId);
                tvRigtAwardDescription.setVisibility(View.VISIBLE);

                // The second award overwrites the scratch fields, which is safe only because the
                // right group was already set above.
                setAwardTextAndImage(stageInfoAwards.get(1));
                tvLeftAwardConnector.setImageResource(awardConnectorDrawableResId);
                tvLeftAwardConnector.setVisibility(View.VISIBLE);
                ivLeftAward.setImageResource(awardDrawableResId);
                ivLeftAward.setVisibility(View.VISIBLE);
                ivLeftAwardImage.setImageResource(awardDescriptionResId);
                ivLeftAwardImage.setVisibility(View.VISIBLE);
                tvLeftAwardDescription.setText(awardTitle);
                tvLeftAwardDescription.setTextColor(textColorId);
                tvLeftAwardDescription.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Uses the cell's display name as the stage title.
         */
        void setStageTitle(PresentationModel.StageInfoCell activeStageInfoCell) {
            tvStageTitle.setText(activeStageInfoCell.getDisplayName());
        }

        /**
         * true hides the right group (award 0) and false hides the left group (award 1).
         */
        private void hideAward(boolean doHideRightAward) {
            if (doHideRightAward) {
                ivRightAward.setVisibility(View.GONE);
                ivRightAwardImage.setVisibility(View.GONE);
                tvRightAwardConnector.setVisibility(View.GONE);
                tvRigtAwardDescription.setVisibility(View.GONE);
            } else {
                tvLeftAwardConnector.setVisibility(View.GONE);
                ivLeftAward.setVisibility(View.GONE);
                ivLeftAwardImage.setVisibility(View.GONE);
                tvLeftAwardDescription.setVisibility(View.GONE);
            }
        }

        @OnClick({
                R.id.iv__user_map__cell_stage__badge_left_award,
                R.id.iv__user_map__cell_stage__badge_right_award
        })
        void onStageAwardClick(View view) {
            // The left badge maps to index 1 and the right badge to index 0, matching how
            // showStageAwards placed them.
            PresentationModel.Award award = null;
            switch(view.getId()) {
                case R.id.iv__user_map__cell_stage__badge_left_award:
                    award = stageInfoAwards.get(1);
                    break;
                case R.id.iv__user_map__cell_stage__badge_right_award:
                    award = stageInfoAwards.get(0);
                    break;
            }
            // requireNonNull throws if the view id matched neither badge.
            showAwardDialog(Objects.requireNonNull(award).displayName, award.description);
        }
    }

    /**
     * Active stage row. It shows the stage title and awards, with no badge action.
     */
    class ActiveStageViewHolder
            extends StageInfoViewHolder<StageMapPresenter.ActiveStageInfoPresenter>
            implements StageMapContract.CellActiveStageInfoView {

        ActiveStageViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell__user_map__stage_info_active);
            // Binds this subclass's annotated views after the base constructor has run.
            ButterKnife.bind(this, itemView);
        }

        @Override
        StageMapPresenter.ActiveStageInfoPresenter pCtor() {
            // Receives this holder as its view, while the holder is still being constructed.
            return new StageMapPresenter.ActiveStageInfoPresenter(this);
        }

        /**
         * Sets the title first, then the awards, from the same cell.
         */
        @Override
        public void showActiveGradeInfo(PresentationModel.StageInfoCell stageInfoCell) {
            setStageTitle(stageInfoCell);
            showStageAwards(stageInfoCell);
        }
    }

    /**
     * Achieved stage row. Tapping its badge opens the stage certificate.
     */
    class AchievedStageViewHolder
            extends StageInfoViewHolder<StageMapPresenter.AchievedStageInfoPresenter>
            implements StageMapContract.CellAchievedStageInfoView {

        /**
         * Set on each bind and read by the badge click handler. It is null until the first bind.
         */
        private PresentationModel.AchievedStageInfoCell achievedStageInfoCell;

        AchievedStageViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.cell__user_map__stage_info_achieved);
            ButterKnife.bind(this, itemView);
        }

        @Override
        StageMapPresenter.AchievedStageInfoPresenter pCtor() {
            return new StageMapPresenter.AchievedStageInfoPresenter(this);
        }

        /**
         * Stores the cell first so that the badge click always uses the latest bind.
         */
        @Override
        public void showAchievedGradeInfo(PresentationModel.StageInfoCell stageInfoCell) {
            // The presenter must pass an AchievedStageInfoCell here, or the cast throws
            // ClassCastException.
            achievedStageInfoCell = (PresentationModel.AchievedStageInfoCell) stageInfoCell;
            setStageTitle(stageInfoCell);
            showStageAwards(stageInfoCell);
        }

        /**
         * Opens the certificate using the cell's URL and display name from the last bind.
         */
        @OnClick(R.id.iv__user_map__cell_stage__badge)
        void onStageBadgeClick() {
            userProfileActivity.startActivity(
                    CertificateActivity.getActivityStartIntent(itemView.getContext(),
                            achievedStageInfoCell.getUrl(), achievedStageInfoCell.getDisplayName()));
        }
    }

    /**
     * Inactive stage row. Tapping its badge sends the user to the subscription UI.
     */
    class InactiveStageViewHolder
            extends StageInfoViewHolder<StageMapPresenter.InactiveStageInfoPresenter>
            implements StageMapContract.CellInactiveStageInfoView {

        InactiveStageViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell__user_map__stage_info_inactive);
            ButterKnife.bind(this, itemView);
        }

        @Override
        StageMapPresenter.InactiveStageInfoPresenter pCtor() {
            return new StageMapPresenter.InactiveStageInfoPresenter(this);
        }

        /**
         * The same title-then-awards sequence as the other stage holders.
         */
        @Override
        public void showInactiveGradeInfo(PresentationModel.StageInfoCell stageInfoCell) {
            setStageTitle(stageInfoCell);
            showStageAwards(stageInfoCell);
        }

        /**
         * No cell data is needed; the tap only delegates to the activity.
         */
        @OnClick(R.id.iv__user_map__cell_stage__badge)
        void onStageBadgeClick() {
            userProfileActivity.openSubscriptionUI();
        }
    }
    //endregion

    //region GradeInfoViewHolder
    abstract class GradeInfoViewHolder<P extends StageMapPresenter.CellPresenter>
            extends CellViewHolder<P>
            implements StageMapContract.CellView {
        /**
         * Grade rows use the same two-award layout as stage rows. Award 0 goes in the right group,
         * award 1 in the left, and at most two are shown.
         */
        ImageView tvRightAwardConnector;
        ImageView ivRightAward;
        ImageView ivRightAwardImage;
        TextView tvRigtAwardDescription;
        ImageView tvLeftAwardConnector;
        ImageView ivLeftAward;
        ImageView ivLeftAwardImage;
        TextView tvLeftAwardDescription;
        /**
         * Kept from the last showGradeInfo call so that onGradeAwardClick can resolve the tapped
         * award.
         */
        private List<PresentationModel.Award> gradeAwards;

        GradeInfoViewHolder(ViewGroup parent, int layoutResId) {
            super(parent, layoutResId);
        }

        /**
         * Shared by all three grade holders before they fill their own badge views. Zero, one or
         * two-plus awards give the same visibility outcomes as showStageAwards.
         */
        void showGradeInfo(PresentationModel.GradeInfoCell gradeInfoCell) {
            gradeAwards = gradeInfoCell.getAwards();
            boolean hasLevelAwards = gradeAwards != null && !gradeAwards.isEmpty();

            int size = 0;
            if (hasLevelAwards) {
                size = gradeAwards.size();
            }
            // For example, null or empty gives 0 and four awards give 2. Extra awards are not
            // displayed.
            size = Math.min(size, 2);

            if (size == 0) {
                hideAward(true);
                hideAward(false);
            } else if (size == 1) {
                setAwardTextAndImage(gradeAwards.get(0));
                tvRightAwardConnector.setImageResource(awardConnectorDrawableResId);
                tvRightAwardConnector.setVisibility(View.VISIBLE);
                ivRightAward.setImageResource(awardDrawableResId);
                ivRightAward.setVisibility(View.VISIBLE);
                ivRightAwardImage.setImageResource(awardDescriptionResId);
                ivRightAwardImage.setVisibility(View.VISIBLE);
                tvRigtAwardDescription.setTextColor(textColorId);
                tvRigtAwardDescription.setText(awardTitle);
                tvRigtAwardDescription.setVisibility(View.VISIBLE);

                hideAward(false);
            } else {
                // Award 0 is written to the right group first, because the next
                // setAwardTextAndImage call overwrites the scratch fields.
                setAwardTextAndImage(gradeAwards.get(0));
                tvRightAwardConnector.setImageResource(awardConnectorDrawableResId);
                tvRightAwardConnector.setVisibility(View.VISIBLE);
                ivRightAward.setImageResource(awardDrawableResId);
                ivRightAward.setVisibility(View.VISIBLE);
                ivRightAwardImage.setImageResource(awardDescriptionResId);
                ivRightAwardImage.setVisibility(View.VISIBLE);
                tvRigtAwardDescription.setText(awardTitle);
                tvRigtAwardDescription.setTextColor(textColorId);
                tvRigtAwardDescription.setVisibility(View.VISIBLE);

                // The second award goes to the left group.
                setAwardTextAndImage(gradeAwards.get(1));
                tvLeftAwardConnector.setImageResource(awardConnectorDrawableResId);
                tvLeftAwardConnector.setVisibility(View.VISIBLE);
                ivLeftAward.setImageResource(awardDrawableResId);
                ivLeftAward.setVisibility(View.VISIBLE);
                ivLeftAwardImage.setImageResource(awardDescriptionResId);
                ivLeftAwardImage.setVisibility(View.VISIBLE);
                tvLeftAwardDescription.setText(awardTitle);
                tvLeftAwardDescription.setTextColor(textColorId);
                tvLeftAwardDescription.setVisibility(View.VISIBLE);
            }
        }

        /**
         * true hides the right group (award 0) and false hides the left group (award 1).
         */
        private void hideAward(boolean doHideRightAward) {
            if (doHideRightAward) {
                ivRightAward.setVisibility(View.GONE);
                ivRightAwardImage.setVisibility(View.GONE);
                tvRightAwardConnector.setVisibility(View.GONE);
                tvRigtAwardDescription.setVisibility(View.GONE);
            } else {
                tvLeftAwardConnector.setVisibility(View.GONE);
                ivLeftAward.setVisibility(View.GONE);
                ivLeftAwardImage.setVisibility(View.GONE);
                tvLeftAwardDescription.setVisibility(View.GONE);
            }
        }

        /**
         * The left badge resolves to award 1 and the right badge to award 0, mirroring
         * showGradeInfo.
         */
        @OnClick({
                R.id.iv__user_map__cell_grade__badge_left_award,
                R.id.iv__user_map__cell_grade__badge_right_award
        })
        void onGradeAwardClick(View view) {
            PresentationModel.Award award = null;
            switch(view.getId()) {
                case R.id.iv__user_map__cell_grade__badge_left_award:
                    award = gradeAwards.get(1);
                    break;
                case R.id.iv__user_map__cell_grade__badge_right_award:
                    award = gradeAwards.get(0);
                    break;
            }
            showAwardDialog(Objects.requireNonNull(award).displayName, award.description);
        }
    }

    /**
     * Active grade row. It shows the awards plus the grade name on its badge.
     */
    class ActiveGradeInfoViewHolder
            extends GradeInfoViewHolder<StageMapPresenter.ActiveGradeInfoPresenter>
            implements StageMapContract.CellActiveGradeInfoView {

        /**
         * Badge text set from the cell's display name on each bind.
         */
        @BindView(R.id.tv__user_map__cell_grade__badge_grade)
        TextView tvBadgeGrade;

        ActiveGradeInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell__user_map__grade_info_active);
            ButterKnife.bind(this, itemView);
        }

        @Override
        StageMapPresenter.ActiveGradeInfoPresenter pCtor() {
            return new StageMapPresenter.ActiveGradeInfoPresenter(this);
        }

        /**
         * Awards are drawn first, then the badge label.
         */
        @Override
        public void showActiveGradeInfo(PresentationModel.ActiveGradeInfoCell gradeInfoCell) {
            showGradeInfo(gradeInfoCell);
            tvBadgeGrade.setText(gradeInfoCell.getDisplayName());
        }
    }

    /**
     * Achieved grade row. It shows awards, the grade name, a letter score, and a badge that opens
     * the grade certificate.
     */
    class AchievedGradeInfoViewHolder
            extends GradeInfoViewHolder<StageMapPresenter.AchievedGradeInfoPresenter>
            implements StageMapContract.CellAchievedGradeInfoView {

        @BindView(R.id.tv__user_map__cell_grade__badge_grade)
        TextView tvBadgeGrade;
        @BindView(R.id.tv__user_map__cell_grade__grade)
        TextView tvGradeScore;

        /**
         * Set on each bind and read by onGradeBadgeClick. It is null until the first bind.
         */
        private PresentationModel.AchievedGradeInfoCell gradeInfoCell;

        AchievedGradeInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell__user_map__grade_info_achieved);
            ButterKnife.bind(this, itemView);
        }

        @Override
        StageMapPresenter.AchievedGradeInfoPresenter pCtor() {
            return new StageMapPresenter.AchievedGradeInfoPresenter(this);
        }

        /**
         * Stores the cell before drawing so that the badge click uses the latest data.
         */
        @Override
        public void showAchievedGradeInfo(PresentationModel.AchievedGradeInfoCell gradeInfoCell) {
            this.gradeInfoCell = gradeInfoCell;
            showGradeInfo(gradeInfoCell);
            tvBadgeGrade.setText(gradeInfoCell.getDisplayName());
            String gradeText;
            // Maps the score grade to its label. For example, A_MINUS gives "A-". FAILED and any
            // unlisted grade give "X".
            switch (gradeInfoCell.getScoreGrade()) {
                case A_PLUS:
                    gradeText = "A+";
                    break;
                case A_MINUS:
                    gradeText = "A-";
                    break;
                case B_PLUS:
                    gradeText = "B+";
                    break;
                case C_PLUS:
                    gradeText = "C+";
                    break;
                case D_PLUS:
                    gradeText = "D+";
                    break;
                case D:
                    gradeText = "D";
                    break;
                case FAILED:
                default:
                    gradeText = "X";
                    break;
            }
            tvGradeScore.setText(gradeText);
        }

        /**
         * Opens the certificate using the certificateUrl and display name of the last bound cell.
         */
        @OnClick(R.id.iv__user_map__cell_grade__badge_grade)
        void onGradeBadgeClick() {
            userProfileActivity.startActivity(
                    CertificateActivity.getActivityStartIntent(itemView.getContext(),
                            gradeInfoCell.certificateUrl, gradeInfoCell.getDisplayName()));
        }
    }

    /**
     * Inactive grade row. It shows the awards, an optional subscribe label, and a badge that opens
     * the subscription UI.
     */
    class InactiveGradeInfoViewHolder
            extends GradeInfoViewHolder<StageMapPresenter.InactiveGradeInfoPresenter>
            implements StageMapContract.CellInactiveGradeInfoView {

        @BindView(R.id.tv__user_map__cell_grade__lock)
        TextView tvSubscribe;

        InactiveGradeInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell__user_map__grade_info_inactive);
            ButterKnife.bind(this, itemView);
        }

        @Override
        StageMapPresenter.InactiveGradeInfoPresenter pCtor() {
            return new StageMapPresenter.InactiveGradeInfoPresenter(this);
        }

        /**
         * The cell must actually be an InactiveGradeInfoCell, because it is cast below.
         */
        @Override
        public void showInactiveGradeInfo(PresentationModel.GradeInfoCell gradeInfoCell) {
            showGradeInfo(gradeInfoCell);
            // The subscribe label is shown or hidden on every bind, so recycled holders follow the
            // current cell's flag.
            tvSubscribe.setVisibility(
                    ((PresentationModel.InactiveGradeInfoCell)gradeInfoCell).isDoShowSubscribe() ?
                            View.VISIBLE : View.GONE);

        }

        /**
         * Delegates to the activity without using any cell data.
         */
        @OnClick(R.id.iv__user_map__cell_grade__badge_grade)
        void onStageBadgeClick() {
            userProfileActivity.openSubscriptionUI();
        }
    }
    //endregion

    class AchievedLevelInfoViewHolder
            extends LevelInfoViewHolder<StageMapPresenter.AchievedLevelInfoPresenter>
            implements StageMapContract.CellAchievedLevelInfoView {

        /**
         * Badge views specific to achieved levels: the level name, a grade-colored badge and its
         * letter grade.
         */
        @BindView(R.id.tv__user_map__cell_level__badge_level)
        TextView tvBadgeLevel;
        @BindView(R.id.iv__user_map__cell_level__badge)
        ImageView ivBadge;
        @BindView(R.id.tv__user_map__cell_level__badge_score_grade)
        TextView tvBadgeScoreGrade;
        /**
         * Stored at the end of showAchievedLevelInfo. The badge click reads its curriculumId.
         */
        private PresentationModel.AchievedLevelInfoCell levelInfoCell;

        AchievedLevelInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell__user_map__level_info_achieved);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Draws the shared bubble and award layout first, then overlays every displayed item with
         * its score. Finally it fills the badge with the level's overall grade.
         */
        @Override
        public void showAchievedLevelInfo(PresentationModel.AchievedLevelInfoCell levelInfoCell) {
            showTitle(levelInfoCell.getDisplayName());
            showBubblesNAwards(levelInfoCell);

            // show scored items
            List<PresentationModel.Award> levelAwards = levelInfoCell.getAwards();
            // Recomputed from the same cell so that the placement sequence below matches the one
            // showBubblesNAwards used.
            boolean hasLevelAwards = levelAwards != null && levelAwards.size() > 0;
            // Starts at NONE, as in showBubblesNAwards, so both passes produce identical
            // placements slot by slot.
            AwardPlacement awardPlacement = AwardPlacement.NONE;
            List<PresentationModel.LevelItem> scoredLevelItems = levelInfoCell.getLevelItems();
            int itemCount = levelInfoCell.getLevelItems().size();
            // Bounded by both the slot count and the item count, so only existing slots are
            // touched.
            for (int i = 0; i < Math.min(MAX_DISPLAYABLE_LEVEL_ITEMS, itemCount); i++) {
                // Every displayed item of an achieved level must be an AchievedLevelItem, or this
                // cast throws.
                PresentationModel.AchievedLevelItem item =
                        (PresentationModel.AchievedLevelItem) scoredLevelItems.get(i);
                // The same inputs as in showBubblesNAwards, so the group icon in showScoredItem
                // lands opposite the item's award.
                awardPlacement = getCurrentAwardPlacement(scoredLevelItems.get(i).getAwards(), i, itemCount, hasLevelAwards, awardPlacement);
                showScoredItem(item, i, awardPlacement);
            }

            // show badge information
            tvBadgeLevel.setVisibility(View.VISIBLE);
            // The badge shows the level's display name, the same text as the title.
            tvBadgeLevel.setText(levelInfoCell.getDisplayName());

            int resId;
            String scoreGradeText;
            // The level grade picks both the label and the badge drawable. For example, C_PLUS
            // gives "C+" with the c_plus badge. D shares the d_plus drawable, and FAILED or any
            // unlisted grade gives "X" with the failed badge.
            switch (levelInfoCell.scoreGrade) {
                case A_PLUS:
                    scoreGradeText = "A+";
                    resId = R.drawable.ic__user_map__cell_level__badge_bubble__achieved_a_plus;
                    break;
                case A_MINUS:
                    scoreGradeText = "A-";
                    resId = R.drawable.ic__user_map__cell_level__badge_bubble__achieved_a_minus;
                    break;
                case B_PLUS:
                    scoreGradeText = "B+";
                    resId = R.drawable.ic__user_map__cell_level__badge_bubble__achieved_b_plus;
                    break;
                case C_PLUS:
                    scoreGradeText = "C+";
                    resId = R.drawable.ic__user_map__cell_level__badge_bubble__achieved_c_plus;
                    break;
                case D_PLUS:
                    scoreGradeText = "D+";
                    resId = R.drawable.ic__user_map__cell_level__badge_bubble__achieved_d_plus;
                    break;
                // D reuses the D_PLUS badge drawable but keeps its own "D" label.
                case D:
                    scoreGradeText = "D";
                    resId = R.drawable.ic__user_map__cell_level__badge_bubble__achieved_d_plus;
                    break;
                case FAILED:
                default:
                    scoreGradeText = "X";
                    resId = R.drawable.ic__user_map__cell_level__badge_bubble__achieved_failed;
                    break;
            }
            tvBadgeScoreGrade.setText(scoreGradeText);
            ivBadge.setImageResource(resId);

            // Assigned last, after all views have been filled.
            this.levelInfoCell = levelInfoCell;
        }

        @Override
        StageMapPresenter.AchievedLevelInfoPresenter pCtor() {
            return new StageMapPresenter.AchievedLevelInfoPresenter(this);
        }

        /**
         * Opens the level certificate for the curriculumId of the last bound cell.
         */
        @OnClick(R.id.iv__user_map__cell_level__badge)
        void onLevelBadgeClick() {
            userProfileActivity.startActivity(
                    LevelCertificateActivity.getActivityStartIntent(itemView.getContext(),
                            levelInfoCell.curriculumId));
        }
    }

    /**
     * Active level row. Its items mix achieved, active and inactive states, and only achieved ones
     * show scores.
     */
    class ActiveLevelInfoViewHolder
            extends LevelInfoViewHolder<StageMapPresenter.ActiveLevelInfoPresenter>
            implements StageMapContract.CellActiveLevelInfoView {

        @BindView(R.id.tv__user_map__cell_level__badge_level)
        TextView tvBadgeLevel;

        ActiveLevelInfoViewHolder(@NonNull ViewGroup parent) {
            super(parent, R.layout.cell__user_map__level_info_active);
            ButterKnife.bind(this, itemView);
        }

        @Override
        StageMapPresenter.ActiveLevelInfoPresenter pCtor() {
            return new StageMapPresenter.ActiveLevelInfoPresenter(this);
        }

        /**
         * Draws the shared layout first, then restyles each displayed item by its state. Finally
         * it sets the badge text.
         */
        @Override
        public void showActiveLevelInfo(PresentationModel.ActiveLevelInfoCell activeLevelInfoCell) {
            showTitle(activeLevelInfoCell.getDisplayName());
            showBubblesNAwards(activeLevelInfoCell);

            // show scored items
            List<PresentationModel.Award> levelAwards = activeLevelInfoCell.getAwards();
            // Needed so that getCurrentAwardPlacement can apply the last-item rule exactly as
            // showBubblesNAwards did.
            boolean hasLevelAwards = levelAwards != null && levelAwards.size() > 0;
            AwardPlacement awardPlacement = AwardPlacement.NONE;
            List<PresentationModel.LevelItem> levelItems = activeLevelInfoCell.getLevelItems();
            int itemCount = activeLevelInfoCell.getLevelItems().size();
            // At most four items are styled. Any further items are ignored, as in
            // showBubblesNAwards.
            for (int i = 0; i < Math.min(MAX_DISPLAYABLE_LEVEL_ITEMS, itemCount); i++) {
                PresentationModel.LevelItem item = levelItems.get(i);

                int resId;
                // set background depending on item state
                switch (item.state) {
                    // Items that are not yet achieved hide the score and both group icons. They
                    // get a plain active or inactive bubble and connector.
                    case INACTIVE:
                    case ACTIVE:
                        ivLeftGroups.get(i).setVisibility(View.GONE);
                        ivRightGroups.get(i).setVisibility(View.GONE);
                        tvScores.get(i).setVisibility(View.GONE);

                        ImageView iv = ivBubbles.get(i);
                        resId = item.state == PresentationModel.State.ACTIVE ?
                                R.drawable.ic__user_map__cell_level__item_score_bubble__active :
                                R.drawable.ic__user_map__cell_level__item_score_bubble__inactive;
                        iv.setImageResource(resId);
                        // Clearing the listener prevents a recycled bubble from opening a previous
                        // item's achievement.
                        iv.setOnClickListener(null);
                        iv.setVisibility(View.VISIBLE);

                        iv = ivConnectors.get(i);
                        resId = (item.state == PresentationModel.State.ACTIVE)
                                ? R.drawable.ic__user_map__cell_level__item_connector__active
                                : R.drawable.ic__user_map__cell_level__item_connector__inactive;
                        iv.setImageResource(resId);
                        iv.setVisibility(View.VISIBLE);
                        break;
                    // Achieved items are drawn like those in an achieved level, with score, group
                    // icon and click-through.
                    case ACHIEVED:
                        // An item in state ACHIEVED must be an AchievedLevelItem, or this cast
                        // throws.
                        PresentationModel.AchievedLevelItem achievedItem = (PresentationModel.AchievedLevelItem)item;
                        awardPlacement = getCurrentAwardPlacement(
                                item.getAwards(), i, itemCount, hasLevelAwards, awardPlacement);
                        showScoredItem(achievedItem, i, awardPlacement);
                        break;
                }
            }
            // Badge text is set after all items are drawn.
            tvBadgeLevel.setText(activeLevelInfoCell.getDisplayName());
        }
    }

    /**
     * Inactive level row. It shows bubbles and awards but no scores, plus an optional subscribe
     * prompt.
     */
    class InactiveLevelInfoViewHolder
            extends LevelInfoViewHolder<StageMapPresenter.InactiveLevelInfoPresenter>
            implements StageMapContract.CellInactiveLevelInfoView {

        @BindView(R.id.tv__user_map__cell_level__call_teacher_to_know_more)
        TextView tvCallTeacher;

        InactiveLevelInfoViewHolder(ViewGroup parent) {
            super(parent, R.layout.cell__user_map__level_info_inactive);
            ButterKnife.bind(this, itemView);
        }

        @Override
        StageMapPresenter.InactiveLevelInfoPresenter pCtor() {
            return new StageMapPresenter.InactiveLevelInfoPresenter(this);
        }

        /**
         * Only the shared layout is drawn. Item bubbles keep whatever drawables the inactive
         * layout and earlier binds left.
         */
        @Override
        public void showInactiveLevelInfo(PresentationModel.InactiveLevelInfoCell levelInfoCell) {
            showTitle(levelInfoCell.getDisplayName());
            showBubblesNAwards(levelInfoCell);
            // The prompt's visibility is set on every bind, so a recycled holder follows the
            // current cell's flag.
            tvCallTeacher.setVisibility(
                    levelInfoCell.isDoShowSubscribe() ? View.VISIBLE : View.GONE);
        }

        /**
         * Overrides the base behavior with a no-op, so any call through a LevelInfoViewHolder
         * reference leaves this row unchanged.
         */
        @Override
        void showScoredItem(PresentationModel.AchievedLevelItem item, int index, AwardPlacement awardPlacement) {
            // inactive levels show no scores
        }

        /**
         * The prompt text acts as the button that opens the subscription UI.
         */
        @OnClick(R.id.tv__user_map__cell_level__call_teacher_to_know_more)
        void onSubscribeClick() {
            userProfileActivity.openSubscriptionUI();
        }
    }

    /**
     * Shared by every award click handler. It shows a dialog built on the activity, with the award
     * name as title and its description as message.
     */
    private void showAwardDialog(@NonNull String awardName, @NonNull String awardDescription) {
        AlertDialog.Builder builder = new AlertDialog.Builder(userProfileActivity);
        builder.setTitle(awardName);
        builder.setMessage(awardDescription);
        // A negative button with a null listener simply dismisses the dialog.
        builder.setNegativeButton("Ok", null);
        builder.show();
    }

    /**
     * Looks up the cell at the given position and, unless it is a stage cell, pushes that cell's
     * grade title to the presenter.
     */
    void onScrollChanged(int position) {
        PresentationModel.Cell activeCell = stageMapPresenter.getCell(position);
        int activeCellType = activeCell.getCellType();
        // The numbers match onCreateViewHolder's numbering, where 6–8 are the three stage view
        // types.
        switch (activeCellType) {
            // stage cells keep the current grade title
            case 6:
            case 7:
            case 8:
                break;
            // Level cells (0–2) and grade cells (3–5) both update the grade title from the cell
            // itself.
            default:
                stageMapPresenter.setGradeTitle(activeCell.getGradeTitle());
                break;
        }
    }

    /**
     * Side of a level item's award. NONE means no award is drawn for that slot. Placement
     * alternates RIGHT, LEFT across items and restarts at RIGHT after a NONE (see
     * getCurrentAwardPlacement).
     */
    enum AwardPlacement {
        NONE,
        LEFT,
        RIGHT
    }
}
