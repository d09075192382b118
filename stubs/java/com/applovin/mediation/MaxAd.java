// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here and not reachable: a
// loaded ad. None is ever loaded here.
package com.applovin.mediation;

public interface MaxAd {
}
