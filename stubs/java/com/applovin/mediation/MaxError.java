// Stand-in for AppLovin MAX (com.applovin:applovin-sdk), not served here: why an ad did not load
// or show.
package com.applovin.mediation;

public interface MaxError {
}
