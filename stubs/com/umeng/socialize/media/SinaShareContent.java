// Stand-in for Umeng share's SinaShareContent (not served here): share content for Sina Weibo.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
