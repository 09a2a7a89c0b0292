// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk): the look of its auth page; only the two
// agreement links are kept.
package com.zalvetia.sdk.config;

public class AuthUIConfig {

    private String mPrivacyOneName;
    private String mPrivacyOneUrl;
    private String mPrivacyTwoName;
    private String mPrivacyTwoUrl;

    public static class Builder {
        private final AuthUIConfig mConfig = new AuthUIConfig();

        public Builder setAppPrivacyOne(String name, String url) {
            mConfig.mPrivacyOneName = name;
            mConfig.mPrivacyOneUrl = url;
            return this;
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            mConfig.mPrivacyTwoName = name;
            mConfig.mPrivacyTwoUrl = url;
            return this;
        }

        public AuthUIConfig build() {
            return mConfig;
        }
    }
}
