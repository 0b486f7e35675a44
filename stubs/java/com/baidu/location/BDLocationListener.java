// Stand-in for the Baidu location SDK's BDLocationListener: hears LocationClient's reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
