/*
 * Converts an integer score in 50 to 100 into a letter band ten points wide, rejecting anything
 * outside that range.
 */
package com.valdara.tsm.utils;

public class Scoring {


	public enum ScoreLetter {
		A_PLUS, A_MINUS, B_PLUS, C_PLUS, D_PLUS;
	}

	/**
	 * For example, 85 fails the >89 test and passes >79, so it gives A_MINUS. Both 50 and 59 give
	 * D_PLUS.
	 */
	public static ScoreLetter getScoreLetter (int score) {
		if (score < 50 || score > 100) {
			throw new IllegalArgumentException("Score should be between 50 to 100");
		}

		if (score > 89) {
			return ScoreLetter.A_PLUS;
		}

		if (score > 79) {
			return ScoreLetter.A_MINUS;
		}

		if (score > 69) {
			return ScoreLetter.B_PLUS;
		}

		if (score > 59) {
			return ScoreLetter.C_PLUS;
		}

		return ScoreLetter.D_PLUS;
	}
}
