// Stand-in for the ad SDK's ad slot, which no package registry serves, under the short names
// its caller uses (com.bytedance.sdk.openadsdk.b_2 and its builder a_2). It keeps the request's
// values; the stand-in SDK shows no ad.
package com.bytedance.sdk.openadsdk;

public class b_2 {

    /** The builder: each setter keeps its value, a() builds. */
    public static class a_2 {
        private final b_2 slot = new b_2();

        public a_2 a(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public a_2 a(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public a_2 b(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public a_2 b(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public a_2 a(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public a_2 d(String userId) {
            slot.userId = userId;
            return this;
        }

        public a_2 c(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public a_2 c(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public b_2 a() {
            return slot;
        }
    }

    private String codeId;
    private boolean supportDeepLink;
    private String rewardName;
    private int rewardAmount;
    private int adCount;
    private String userId;
    private String mediaExtra;
    private int orientation;
}
