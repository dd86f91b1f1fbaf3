/*
 * Extends the submit URL reply with a share link read from share_url.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class ContestSubmitUrlResponse extends SubmitUrlResponse {
	@SerializedName("share_url")
	private String shareUrl;

	public String getShareUrl() {
		return shareUrl;
	}
}
