/*
 * Shows the practice list of intervals for one lesson ear training mapping and plays each
 * interval's audio. The mapping id comes in through fragment arguments. Creating the presenter
 * starts loading intervals at once, and they come back through onLoadPracticeIntervals into the
 * list adapter. The fragment owns one MediaPlayer, reused across taps and released on detach, and
 * reports finished or failed playback to the presenter. Continue swaps in the quiz fragment and
 * cancel finishes the activity.
 */
package com.valdara.tsm.earTraining.practice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valdara.tsm.R;
import com.valdara.tsm.base.BaseMvpFragment;
import com.valdara.tsm.di.component.BaseComponent;
import com.valdara.tsm.earTraining.practice.model.Interval;
import com.valdara.tsm.earTraining.quiz.EarTrainingQuizFragment;

import java.io.IOException;
import java.util.List;

public class EarTrainingPracticeFragment extends BaseMvpFragment<EarTrainingPracticeContract.Presenter> implements EarTrainingPracticeContract.View {
    private static final String TAG_LOG = "EarTrainingPracticeFrag";

    /**
     * Bundle key written by newInstance and read back in onParseArgs.
     */
    public static final String ARG_LESSON_EAR_TRAINING_MAPPING = "ARG_LESSON_EAR_TRAINING_MAPPING";

    @BindView(R.id.intervalList)
    RecyclerView rvIntervalList;

    @BindView(R.id.questionList)
    RecyclerView rvQuestionList;

    /**
     * Context saved in onAttach; setUpUI uses it for the layout manager and the adapter.
     */
    private Context ctx;
    private Long lessonEarTrainingMappingId;
    private Unbinder bind;
    /**
     * Created lazily on the first startAudio and set back to null in onDetach, so a later
     * startAudio creates a fresh player.
     */
    private MediaPlayer mediaPlayer;
    private PracticeIntervalAdapter intervalAdapter;

    /**
     * The id is unboxed by putLong, so a null id throws here.
     */
    public static EarTrainingPracticeFragment newInstance(Long lessonEarTrainingMappingId){
        Bundle args = new Bundle();
        EarTrainingPracticeFragment fragment = new EarTrainingPracticeFragment();
        args.putLong(ARG_LESSON_EAR_TRAINING_MAPPING, lessonEarTrainingMappingId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragView = inflater.inflate(R.layout.frag_ear_training_practice, container, false);
        // The Unbinder is kept so unBindViews can clear the bound fields and click listeners
        // again.
        bind = ButterKnife.bind(this, fragView);

        return fragView;
    }

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        this.ctx = ctx;
    }

    @Override
    protected void onParseArgs() {
        super.onParseArgs();
        Bundle args = getArguments();
        // Only a fragment built through newInstance is certain to have arguments.
        if (null == args)
            throw new IllegalArgumentException("Expected argument not found");

        // If the key is absent the id becomes -1, the same fallback the activity uses.
        lessonEarTrainingMappingId = args.getLong(ARG_LESSON_EAR_TRAINING_MAPPING, -1);
    }

    @Override
    public EarTrainingPracticeContract.Presenter createPresenter() {
        BaseComponent baseComponent = getBaseComponent();
        // The presenter gets the adapter-facing view, an interactor and schedulers from the base
        // component. Loading begins before the presenter is returned, so the id must already be
        // parsed.
        EarTrainingPracticeContract.Presenter presenter = new EarTrainingPracticePresenter(this, baseComponent.provideEarTrainingPracticeInteractor(), baseComponent.provideBaseScheduler());
        presenter.loadPracticeIntervals(lessonEarTrainingMappingId);
        return presenter;
    }

    @Override
    protected void setUpUI(View fragView, Bundle savedInstanceState) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(ctx);
        rvIntervalList.setLayoutManager(mLayoutManager);
        rvIntervalList.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given the presenter, so a row tap can reach presenter.onClick with its
        // position.
        intervalAdapter = new PracticeIntervalAdapter(ctx, getPresenter());
        rvIntervalList.setAdapter(intervalAdapter);
    }

    @Override
    public void unBindViews() {
        bind.unbind();
    }

    @Override
    public void startAudio(String intervalSong) {
        try {
            if(mediaPlayer==null){
                mediaPlayer = new MediaPlayer();
            }
            // reset puts a player that is playing or finished back to its idle state, which
            // setDataSource requires.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(intervalSong);
            // Natural completion clears the presenter's playing position, so the same row can be
            // tapped again.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> getPresenter().audioStopped());
            // prepare is synchronous and loads the file on the calling thread before start.
            mediaPlayer.prepare();
            mediaPlayer.start();
        }catch (IOException e){
            // A file that can't be opened counts as stopped playback, so the presenter does not
            // stay stuck on that row.
            getPresenter().audioStopped();
        }
    }

    @Override
    public void stopAudio() {
        // reset is used rather than release, so the same player can be reused on the next tap.
        if(mediaPlayer!=null) mediaPlayer.reset();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(mediaPlayer!=null){
            // Frees the native player. Setting the field to null lets startAudio build a new one
            // if the fragment is attached again.
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    @Override
    public void onLoadPracticeIntervals(List<Interval> intervals) {
        // The adapter must already exist, which setUpUI ensures.
        intervalAdapter.setIntervalList(intervals);
    }

    @Override
    public void showQuiz(Long lessonEarTrainingMappingId) {
        FragmentTransaction fTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        Fragment fragment = EarTrainingQuizFragment.newInstance(lessonEarTrainingMappingId);
        // Replaces this fragment in the activity's container. The quiz gets the same mapping id.
        fTransaction.replace(R.id.fragContainer, fragment).commit();
    }

    @Override
    public void showPreviousUi() {
        getActivity().finish();
    }

    //Click Handlers
    @OnClick(R.id.bgContinueBtn)
    void onClickStartQuiz(){
        getPresenter().startQuiz();
    }

    @OnClick(R.id.iv_act_ear_training_practice_cancel)
    void onCancel(){
        // Leaves the screen directly, without going through the presenter.
        showPreviousUi();
    }

}
