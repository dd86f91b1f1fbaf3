/*
 * Connects a SettingsFragment to its inflated layout. The constructor looks up twenty views by
 * resource id and assigns them to the fragment's fields. It also attaches debounced click
 * listeners to four views, and each listener forwards to one of the fragment's handler methods.
 * Those four views are also kept in this object's own fields so that unbind can later detach their
 * listeners. unbind reverses the constructor by nulling the fragment's view fields and the stored
 * views, and it works once per binding: a second call throws.
 */
package com.valdara.tsm.userProfile.settings;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valdara.tsm.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets it to null, and a later unbind detects a repeated call
     * by checking it for null.
     */
    private SettingsFragment target;

    /**
     * The view with id iv_change_cover. It is kept only so that unbind can remove its click
     * listener; the other three View fields serve the same purpose for their ids.
     */
    private View viewChangeCover;

    private View viewSaveInput;

    private View viewFacebookLogin;

    private View viewGoogleLogin;

    /**
     * source is the root view that every id is looked up in. The quoted description passed with
     * each lookup names the field or method, and it is used in the error when a required view is
     * absent or has the wrong type.
     */
    public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
        this.target = target;

        View view;
        target.clMainContainer = Utils.findRequiredViewAsType(source, R.id.cl_main_container, "field 'clMainContainer'", ConstraintLayout.class);
        target.rvSettingMenu = Utils.findRequiredViewAsType(source, R.id.rvSettingMenu, "field 'rvSettingMenu'", RecyclerView.class);
        target.clGuestUserContainer = Utils.findRequiredViewAsType(source, R.id.cl_guest_user_container, "field 'clGuestUserContainer'", ConstraintLayout.class);
        target.clNormalUSerContainer = Utils.findRequiredViewAsType(source, R.id.cl_normal_user_container, "field 'clNormalUSerContainer'", ConstraintLayout.class);
        target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
        target.etArtistName = Utils.findRequiredViewAsType(source, R.id.et_artist_name, "field 'etArtistName'", EditText.class);
        target.etMobileNumber = Utils.findRequiredViewAsType(source, R.id.et_mobile_number, "field 'etMobileNumber'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        // The field tvEditActionTitle is filled from the tv_change_cover id, so renaming the id in
        // the layout affects this field and not a cover-specific one.
        target.tvEditActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_change_cover, "field 'tvEditActionTitle'", TextView.class);
        target.ivProfileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'ivProfileImage'", ImageView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUsername'", TextView.class);
        target.tvStageName = Utils.findRequiredViewAsType(source, R.id.tv_stage_name, "field 'tvStageName'", TextView.class);
        // rd_gender and rd_not_sound_status are bound as ImageView, so the layout must declare
        // those ids as ImageView types or this cast fails.
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.rd_gender, "field 'ivGender'", ImageView.class);
        target.ivNotSoundStatus = Utils.findRequiredViewAsType(source, R.id.rd_not_sound_status, "field 'ivNotSoundStatus'", ImageView.class);
        target.tvEmailVerificationLabel = Utils.findRequiredViewAsType(source, R.id.tv_label_verify, "field 'tvEmailVerificationLabel'", TextView.class);
        target.clVerifyEmailContainer = Utils.findRequiredViewAsType(source, R.id.cl_verify_email_container, "field 'clVerifyEmailContainer'", ConstraintLayout.class);
        target.ivVerifyEmail = Utils.findRequiredViewAsType(source, R.id.iv_resent_email, "field 'ivVerifyEmail'", ImageView.class);
        target.clEditInputContainer = Utils.findRequiredViewAsType(source, R.id.cl_edit_input_container, "field 'clEditInputContainer'", ConstraintLayout.class);
        target.clSaveInputContainer = Utils.findRequiredViewAsType(source, R.id.cl_save_input_container, "field 'clSaveInputContainer'", ConstraintLayout.class);
        // view is reused as a temporary for each clickable lookup. The change-cover image triggers
        // onClickEditInput, the handler that the fragment uses for entering edit mode.
        view = Utils.findRequiredView(source, R.id.iv_change_cover, "method 'onClickEditInput'");
        viewChangeCover = view;
        // Butterknife's DebouncingOnClickListener ignores a click that arrives before the previous
        // debounced click has been released on the main thread. A fast double tap therefore calls
        // the handler once, and so does a tap on another of these four views in that window.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEditInput();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save_input, "method 'onClickSaveInput'");
        viewSaveInput = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSaveInput();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_facebook, "method 'onClickFbLogin'");
        viewFacebookLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickFbLogin();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_btn_google, "method 'onClickGoogleLogin'");
        viewGoogleLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGoogleLogin();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and then cleared before anything else, so a second unbind
        // finds null and throws instead of nulling the fields twice.
        SettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.clMainContainer = null;
        target.rvSettingMenu = null;
        target.clGuestUserContainer = null;
        target.clNormalUSerContainer = null;
        target.etFirstName = null;
        target.etLastName = null;
        target.etArtistName = null;
        target.etMobileNumber = null;
        target.etEmail = null;
        target.tvEditActionTitle = null;
        target.ivProfileImage = null;
        target.tvUsername = null;
        target.tvStageName = null;
        target.ivGender = null;
        target.ivNotSoundStatus = null;
        target.tvEmailVerificationLabel = null;
        target.clVerifyEmailContainer = null;
        target.ivVerifyEmail = null;
        target.clEditInputContainer = null;
        target.clSaveInputContainer = null;

        // Each anonymous listener captures target. Clearing the listeners stops these views from
        // keeping the fragment reachable after unbind.
        viewChangeCover.setOnClickListener(null);
        viewChangeCover = null;
        viewSaveInput.setOnClickListener(null);
        viewSaveInput = null;
        viewFacebookLogin.setOnClickListener(null);
        viewFacebookLogin = null;
        viewGoogleLogin.setOnClickListener(null);
        viewGoogleLogin = null;
    }
}
