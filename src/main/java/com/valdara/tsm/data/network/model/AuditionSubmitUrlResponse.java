package com.valdara.tsm.data.network.model;

/**
 * Upload targets for an audition attempt; SubmitToTSMInteractor returns it as a SubmitUrlResponse.
 */
public class AuditionSubmitUrlResponse extends SubmitUrlResponse {
}
