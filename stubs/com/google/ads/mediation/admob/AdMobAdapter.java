// Stand-in for the ad SDK, which no reachable registry serves: only the key under which AdMob's
// network extras are kept.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
