// Stand-in for the Baidu map SDK's BaiduMapAppNotSupportNaviException: thrown when the map app is
// missing, so a route cannot be opened in it.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends RuntimeException {

    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
