// Stand-in for the ad SDK's AdListener, which no registry here serves: with no ad network no ad
// opens, so onAdClosed is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
