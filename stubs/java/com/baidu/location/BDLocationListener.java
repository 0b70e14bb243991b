// Stand-in for the Baidu location SDK: reports no fix unless a test or the run sets one with LocationClient.setTestLocation.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
