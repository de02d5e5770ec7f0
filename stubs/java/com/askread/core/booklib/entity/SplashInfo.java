// Replacement for the book library's splash data, as the server sends it.
package com.askread.core.booklib.entity;

public class SplashInfo {
	private String BeginTime;
	private String EndTime;
	private String DisplayTime;
	private String SplashImg;
	private BookShelfTopRecom SplashRecom;

	public String getBeginTime() { return BeginTime; }
	public String getEndTime() { return EndTime; }
	public String getDisplayTime() { return DisplayTime; }
	public String getSplashImg() { return SplashImg; }
	public BookShelfTopRecom getSplashRecom() { return SplashRecom; }
}
