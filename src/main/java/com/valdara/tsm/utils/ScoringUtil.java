/*
 * Maps numeric grades and scores onto letter grades, badge drawables and a pass flag using the
 * same 90/80/70/60/50 cut points. CertificateLetter converts a letter to and from its display
 * string, such as "A+".
 */
package com.valdara.tsm.utils;

import com.valdara.tsm.R;

import java.util.HashMap;

public class ScoringUtil {
    /**
     * A score passes only when it is strictly greater than this, so 49 fails and 50 passes.
     */
    public static final int SCORE_PASS_THRESHOLD = 49;
    /**
     * Works on floats, so fractional grades land by strict comparison. For example, 89.5 gives
     * A_PLUS, 49.5 gives D_PLUS and 49.0 gives D. Negative values and values above 100 are not
     * rejected.
     */
    public static CertificateLetter getGradeLetter(float grade) {
        if (grade > 89) {
            return CertificateLetter.A_PLUS;
        }

        if (grade > 79) {
            return CertificateLetter.A_MINUS;
        }

        if (grade > 69) {
            return CertificateLetter.B_PLUS;
        }

        if (grade > 59) {
            return CertificateLetter.C_PLUS;
        }

        if (grade > 49) {
            return CertificateLetter.D_PLUS;
        }

        return CertificateLetter.D;
    }

    /**
     * Unlike getGradeLetter, this has no separate branch below 50, so any grade of 60 or less,
     * including failing ones, gets the D+ badge drawable.
     */
    public static int getDrawableBackgroundForCertficateBadges(float grade) {
        if (grade > 89) {
            return R.drawable.ic__user_map__cell_level__badge_bubble__achieved_a_plus;
        }
        if (grade > 79) {
            return R.drawable.ic__user_map__cell_level__badge_bubble__achieved_a_minus;
        }
        if (grade > 69) {
            return R.drawable.ic__user_map__cell_level__badge_bubble__achieved_b_plus;
        }
        if (grade > 59) {
            return R.drawable.ic__user_map__cell_level__badge_bubble__achieved_c_plus;
        }
        return R.drawable.ic__user_map__cell_level__badge_bubble__achieved_d_plus;
    }

    /**
     * Uses the same cut points and the same catch-all D+ drawable below 60 as the certificate
     * badge method, but returns a different set of resources.
     */
    public static int getDrawableBackgroundForGradeBadge(float grade) {
        if (grade > 89) {
            return R.drawable.ic_badge_grade_a_plus;
        }
        if (grade > 79) {
            return R.drawable.ic_badge_grade_a_minus;
        }
        if (grade > 69) {
            return R.drawable.ic_badge_grade_b_plus;
        }
        if (grade > 59) {
            return R.drawable.ic_badge_grade_c_plus;
        }
        return R.drawable.ic_badge_grade_d_plus;
    }

    /**
     * Only this method and its copy in UIHelper separate 50 to 59 (the D indicator) from 49 and
     * below (the fail indicator), matching SCORE_PASS_THRESHOLD.
     */
    public static int getDrawableBackgroundForScore(int score) {
        if (score > 89) {
            return R.drawable.ic_bg_score_indicator_a_plus;
        }
        if (score > 79) {
            return R.drawable.ic_bg_score_indicator_a_minus;
        }
        if (score > 69) {
            return R.drawable.ic_bg_score_indicator_b_plus;
        }
        if (score > 59) {
            return R.drawable.ic_bg_score_indicator_c_plus;
        }
        if (score > 49) {
            return R.drawable.ic_bg_score_indicator_d;
        }
        return R.drawable.ic_bg_score_indicator_fail;
    }


    public static boolean hasPassed (int score) {
        return score > SCORE_PASS_THRESHOLD;
    }

    /**
     * Each constant carries the exact text shown to users. toString returns that text, and
     * getCertificateLetter reverses it.
     */
    public enum CertificateLetter {
        A_PLUS("A+"), A_MINUS("A-"), B_PLUS("B+"), C_PLUS("C+"), D_PLUS("D+"), D("D");

        private final String strRepresetation;

        CertificateLetter(String strRepresetation) {
            this.strRepresetation = strRepresetation;
        }

        /**
         * Filled in the static block below. The enum constants already exist by then, so values()
         * returns all six.
         */
        private static final HashMap<String,CertificateLetter> letterHashMap = new HashMap<>();
        static{
            CertificateLetter[] letters = CertificateLetter.values();
            for(CertificateLetter letter:letters){
                letterHashMap.put(letter.strRepresetation,letter);
            }
        }

        /**
         * Matching is exact and case-sensitive: "A+" gives A_PLUS, while "a+", "A" or null throw
         * IllegalArgumentException.
         */
        public static CertificateLetter getCertificateLetter(String value) {
            if(letterHashMap.containsKey(value)){
                return letterHashMap.get(value);
            }
            throw new IllegalArgumentException("Unknown String Value: "+value);
        }

        @Override
        public String toString() {
            return strRepresetation;
        }

    }
}
