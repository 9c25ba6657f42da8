// Stand-in for Umeng share's UMediaObject (not served here): anything UMSocialService.setShareMedia accepts.
package com.umeng.socialize.media;

public interface UMediaObject {
}
