// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk): the look of its auth page; there is no auth page
// here, so nothing of it is kept.
package com.zalvetia.sdk.config;

public class AuthUIConfig {

    public static class Builder {

        public Builder setAppPrivacyOne(String name, String url) {
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return this;
        }

        public AuthUIConfig build() {
            return new AuthUIConfig();
        }
    }
}
