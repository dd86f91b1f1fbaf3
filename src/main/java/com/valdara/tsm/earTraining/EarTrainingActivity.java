/*
 * Hosts the ear training practice screen. Callers build the launch intent with start. The activity
 * reads the mapping id back from that intent, then inflates its layout and puts a practice
 * fragment for that id into the fragment container.
 */
package com.valdara.tsm.earTraining;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.valdara.tsm.R;
import com.valdara.tsm.base.AbsAppBaseActivity;
import com.valdara.tsm.earTraining.practice.EarTrainingPracticeFragment;

public class EarTrainingActivity extends AbsAppBaseActivity {
    public static final String ARG_LESSON_EAR_TRAINING_MAPPING = "ARG_LESSON_EAR_TRAINING_MAPPING";
    private Long lessonEarTrainingMappingId;

    /**
     * Only builds the intent, without launching it. The id is stored under
     * ARG_LESSON_EAR_TRAINING_MAPPING, the same key onParseArgs reads.
     */
    public static Intent start(Context ctx, Long lessonEarTrainingMappingId){
        Intent intent = new Intent(ctx, EarTrainingActivity.class);
        intent.putExtra(ARG_LESSON_EAR_TRAINING_MAPPING, lessonEarTrainingMappingId);
        return intent;
    }

    @Override
    protected void onParseArgs(Bundle inState) {
        super.onParseArgs(inState);
        // A missing extra yields -1, which is passed on to the fragment unchanged.
        lessonEarTrainingMappingId = getIntent().getLongExtra(ARG_LESSON_EAR_TRAINING_MAPPING, -1);
    }

    @Override
    protected void setUpUI() {
        setContentView(R.layout.act_ear_training);
        FragmentManager fManager =getSupportFragmentManager();
        FragmentTransaction fTransaction = fManager.beginTransaction();
        // Needs onParseArgs to have set the id first, because newInstance unboxes it into a long.
        Fragment fragment = EarTrainingPracticeFragment.newInstance(lessonEarTrainingMappingId);
        fTransaction.replace(R.id.fragContainer, fragment).commit();
    }

}
