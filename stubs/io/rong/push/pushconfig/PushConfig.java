// Stand-in for RongCloud's PushConfig: which vendor channels are on, with their credentials.
package io.rong.push.pushconfig;

public class PushConfig {
    public boolean enableHWPush;
    public boolean enableVivoPush;
    public String miAppId;
    public String miAppKey;
    public String oppoAppKey;
    public String oppoAppSecret;

    public static class Builder {
        private final PushConfig config = new PushConfig();

        public Builder enableHWPush(boolean enable) {
            config.enableHWPush = enable;
            return this;
        }

        public Builder enableMiPush(String appId, String appKey) {
            config.miAppId = appId;
            config.miAppKey = appKey;
            return this;
        }

        public Builder enableOppoPush(String appKey, String appSecret) {
            config.oppoAppKey = appKey;
            config.oppoAppSecret = appSecret;
            return this;
        }

        public Builder enableVivoPush(boolean enable) {
            config.enableVivoPush = enable;
            return this;
        }

        public PushConfig build() {
            return config;
        }
    }
}
