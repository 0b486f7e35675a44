// Stand-in for the Baidu map SDK's IllegalNaviArgumentException: thrown for a route without its
// start or end point.
package com.baidu.mapapi.navi;

public class IllegalNaviArgumentException extends RuntimeException {

    public IllegalNaviArgumentException(String message) {
        super(message);
    }
}
