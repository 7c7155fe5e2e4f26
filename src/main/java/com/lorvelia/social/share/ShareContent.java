/*
 * Holds the four values of one share (title, summary, image URL and target link) as mutable fields
 * with plain getters and setters. Nothing is checked, so any of them may be null.
 */
package com.lorvelia.social.share;

public class ShareContent {
	
	private String title;
	
	private String summary;
	
	private String imageUrl;
	
	private String targetUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}
	
}
