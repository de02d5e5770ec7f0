// Stand-in for the book library's reading banner ad: the ad service is not rebuilt.
package com.askread.core.booklib.entity.ad;

public class ReadBannerAdInfo {
}
