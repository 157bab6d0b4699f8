/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that is not
 * rebuilt here. It never has an ad to give: every load ends in the failure callback, as the real
 * SDK does with no ad service.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
