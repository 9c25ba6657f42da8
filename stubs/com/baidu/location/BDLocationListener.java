// Stand-in for the Baidu location SDK's BDLocationListener (not served here): receives each fix from LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
