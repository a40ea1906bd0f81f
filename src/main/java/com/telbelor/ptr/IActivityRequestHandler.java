/*
 * Callback through which the game asks the platform to show or hide ads.
 */
package com.telbelor.ptr;

public interface IActivityRequestHandler {
    void showAds(boolean show);
}
