// Stands in for youth banner 1.x's com.youth.banner.listener.OnBannerListener (not served by any
// registry): told which image (0-based) of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
