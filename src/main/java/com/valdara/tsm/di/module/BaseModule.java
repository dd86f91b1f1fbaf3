/*
 * Maps each interactor contract exposed by BaseComponent to its concrete class with @Binds. Dagger
 * builds the implementation through whatever binding exists for that class, such as an @Inject
 * constructor, and hands it out under the interface type. All fourteen bindings carry BaseScope,
 * so within one BaseComponent, repeated requests for a contract return the same object.
 */
package com.valdara.tsm.di.module;

import com.valdara.tsm.achievement.AchievementContract;
import com.valdara.tsm.achievement.AchievementInteractor;
import com.valdara.tsm.awardInfo.AwardInfoContract;
import com.valdara.tsm.awardInfo.AwardInfoInteractor;
import com.valdara.tsm.banner.BannerContract;
import com.valdara.tsm.banner.BannerInteractor;
import com.valdara.tsm.certificate.CertificateContract;
import com.valdara.tsm.certificate.CertificateInteractor;
import com.valdara.tsm.chooseCurriculum.ChooseCurriculumContract;
import com.valdara.tsm.chooseCurriculum.ChooseCurriculumInteractor;
import com.valdara.tsm.di.scope.BaseScope;
import com.valdara.tsm.earTraining.practice.EarTrainingPracticeContract;
import com.valdara.tsm.earTraining.practice.EarTrainingPracticeInteractor;
import com.valdara.tsm.earTraining.quiz.EarTrainingQuizContract;
import com.valdara.tsm.earTraining.quiz.EarTrainingQuizInteractor;
import com.valdara.tsm.intermediateScreens.changeSong.ChangeSongContract;
import com.valdara.tsm.intermediateScreens.changeSong.ChangeSongInteractor;
import com.valdara.tsm.intermediateScreens.featuresUnlocked.FeaturesUnlockedContract;
import com.valdara.tsm.intermediateScreens.featuresUnlocked.FeaturesUnlockedInteractor;
import com.valdara.tsm.intermediateScreens.gradeCertificate.GradeCertificateContract;
import com.valdara.tsm.intermediateScreens.gradeCertificate.GradeCertificateInteractor;
import com.valdara.tsm.levelCertificate.LevelCertificateContract;
import com.valdara.tsm.levelCertificate.LevelCertificateInteractor;
import com.valdara.tsm.login.LoginContract;
import com.valdara.tsm.login.LoginInteractor;
import com.valdara.tsm.purchaseCredit.PurchaseCreditContract;
import com.valdara.tsm.purchaseCredit.PurchaseCreditInteractor;
import com.valdara.tsm.splash.SplashContract;
import com.valdara.tsm.splash.SplashInteractor;

import dagger.Binds;
import dagger.Module;

@Module
public interface BaseModule {

    /**
     * The scope sits on the binding, so the caching applies to the interface key. If
     * SplashInteractor itself is unscoped, requesting the concrete class directly creates a new
     * object each time.
     */
    @BaseScope
    @Binds
    SplashContract.Interactor provideSplashInteractor(SplashInteractor splashInteractor);

    @BaseScope
    @Binds
    LevelCertificateContract.Interactor provideLevelCertificateInteractor(LevelCertificateInteractor levelCertificateInteractor);

    @BaseScope
    @Binds
    CertificateContract.Interactor provideCertificateInteractor(CertificateInteractor certificateInteractor);

    @BaseScope
    @Binds
    LoginContract.Interactor provideLoginInteractor(LoginInteractor loginInteractor);

    /**
     * Practice and quiz are cached at this level, so one instance of each is shared by every
     * drawer component created beneath the same BaseComponent.
     */
    @BaseScope
    @Binds
    EarTrainingPracticeContract.Interactor provideEarTrainingPracticeInteractor(EarTrainingPracticeInteractor earTrainingPracticeInteractor);

    @BaseScope
    @Binds
    EarTrainingQuizContract.Interactor provideEarTrainingQuizInteractor(EarTrainingQuizInteractor earTrainingQuizInteractor);

    @BaseScope
    @Binds
    ChooseCurriculumContract.Interactor provideChooseCurriculumInteractor(ChooseCurriculumInteractor chooseCurriculumInteractor);

    @BaseScope
    @Binds
    ChangeSongContract.Interactor provideChangeSongInteractor(ChangeSongInteractor changeSongInteractor);

    @BaseScope
    @Binds
    BannerContract.Interactor provideBannerInteractor(BannerInteractor bannerInteractor);

    @BaseScope
    @Binds
    FeaturesUnlockedContract.Interactor provideFeaturesUnlockedInteractor(FeaturesUnlockedInteractor featuresUnlockedInteractor);

    @BaseScope
    @Binds
    GradeCertificateContract.Interactor provideGradeCertificateInteractor(GradeCertificateInteractor gradeCertificateInteractor);

    /**
     * The return type must be a supertype of the parameter type. Dagger checks this at compile
     * time, so a mismatch fails the build rather than surfacing at runtime.
     */
    @BaseScope
    @Binds
    PurchaseCreditContract.Interactor providePurchaseCreditInteractor(PurchaseCreditInteractor purchaseCreditInteractor);

    @BaseScope
    @Binds
    AchievementContract.Interactor provideAchievementInteractor(AchievementInteractor achievementInteractor);

    @BaseScope
    @Binds
    AwardInfoContract.Interactor provideAwardInfoInteractor(AwardInfoInteractor awardInfoInteractor);
}
