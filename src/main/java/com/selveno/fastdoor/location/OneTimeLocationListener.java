package com.selveno.fastdoor.location;

import com.baidu.location.BDLocation;

/**
 * A location listener that LocationManager removes after it has received one fix.
 */
public abstract class OneTimeLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
