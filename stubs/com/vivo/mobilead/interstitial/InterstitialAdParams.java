// Stand-in for the vivo ad SDK, which no registry serves: the ad position an ad is asked for.
package com.vivo.mobilead.interstitial;

public class InterstitialAdParams {
    public final String positionId;

    private InterstitialAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public InterstitialAdParams build() {
            return new InterstitialAdParams(positionId);
        }
    }
}
