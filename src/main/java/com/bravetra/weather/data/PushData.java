/*
 * One received push message: the constructor fixes title, content and time, and they are only read
 * afterwards.
 */
package com.bravetra.weather.data;

/**
 * 一条收到的推送
 */
public class PushData {
	private String title;
	private String content;
	private long time;

	public PushData(String title, String content, long time) {
		this.title = title;
		this.content = content;
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public long getTime() {
		return time;
	}
}
