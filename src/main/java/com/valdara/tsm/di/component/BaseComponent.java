/*
 * Second level of the Dagger graph, created by TSMComponent.baseComponent(). It exposes the
 * interactors bound in BaseModule and opens the next level through navigationBarComponent().
 * Bindings marked BaseScope are cached once per BaseComponent instance, and keys not bound here
 * resolve from TSMComponent's bindings.
 */
package com.valdara.tsm.di.component;

import com.valdara.tsm.achievement.AchievementContract;
import com.valdara.tsm.awardInfo.AwardInfoContract;
import com.valdara.tsm.banner.BannerContract;
import com.valdara.tsm.certificate.CertificateContract;
import com.valdara.tsm.chooseCurriculum.ChooseCurriculumContract;
import com.valdara.tsm.di.module.BaseModule;
import com.valdara.tsm.di.scope.BaseScope;
import com.valdara.tsm.earTraining.practice.EarTrainingPracticeContract;
import com.valdara.tsm.earTraining.quiz.EarTrainingQuizContract;
import com.valdara.tsm.intermediateScreens.changeSong.ChangeSongContract;
import com.valdara.tsm.intermediateScreens.featuresUnlocked.FeaturesUnlockedContract;
import com.valdara.tsm.intermediateScreens.gradeCertificate.GradeCertificateContract;
import com.valdara.tsm.levelCertificate.LevelCertificateContract;
import com.valdara.tsm.login.LoginContract;
import com.valdara.tsm.purchaseCredit.PurchaseCreditContract;
import com.valdara.tsm.splash.SplashContract;

import dagger.Subcomponent;

/**
 * BaseScope must differ from the scopes of TSMComponent and of the components beneath, since
 * Dagger rejects a subcomponent that reuses an ancestor's scope.
 */
@BaseScope
@Subcomponent(modules = BaseModule.class)
public interface BaseComponent extends BaseScheduleProvider {

    /**
     * Each call creates a new child with its own NavigationBarScope cache. It takes no arguments,
     * so Dagger must be able to construct NavigationBarModule by itself.
     */
    NavigationBarComponent navigationBarComponent();

    SplashContract.Interactor provideSplashInteractor();

    LevelCertificateContract.Interactor provideLevelCertificateInteractor();

    CertificateContract.Interactor provideCertificateInteractor();

    LoginContract.Interactor provideLoginInteractor();

    EarTrainingPracticeContract.Interactor provideEarTrainingPracticeInteractor();

    EarTrainingQuizContract.Interactor provideEarTrainingQuizInteractor();

    ChooseCurriculumContract.Interactor provideChooseCurriculumInteractor();

    ChangeSongContract.Interactor provideChangeSongInteractor();

    BannerContract.Interactor provideBannerInteractor();

    FeaturesUnlockedContract.Interactor provideFeaturesUnlockedInteractor();

    GradeCertificateContract.Interactor provideGradeCertificateInteractor();

    PurchaseCreditContract.Interactor providePurchaseCreditInteractor();

    AchievementContract.Interactor provideAchievementInteractor();

    AwardInfoContract.Interactor provideAwardInfoInteractor();
}
