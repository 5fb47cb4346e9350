// Stand-in for the carrier one-key login SDK's login-page look (a sign-in service, not served):
// keeps what the app sets; there is no carrier page to draw it on.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    public final int navColor;
    public final int numberColor;
    public final String logBtnText;

    private AuthUIConfig(Builder b) {
        navColor = b.navColor;
        numberColor = b.numberColor;
        logBtnText = b.logBtnText;
    }

    public static class Builder {
        private int navColor;
        private int numberColor;
        private String logBtnText;

        public Builder setNavColor(int color) { navColor = color; return this; }

        public Builder setNumberColor(int color) { numberColor = color; return this; }

        /**
         * This setter and the later offset, size and drawable setters drop their argument, whereas
         * the SDK's own builder keeps them to lay out its login page.
         */
        public Builder setLogoWidth(int w) { return this; }

        public Builder setLogoHeight(int h) { return this; }

        public Builder setLogoOffsetY(int y) { return this; }

        public Builder setSloganOffsetY(int y) { return this; }

        public Builder setNumFieldOffsetY(int y) { return this; }

        public Builder setNumberSize(int size) { return this; }

        public Builder setLogBtnOffsetY(int y) { return this; }

        public Builder setSwitchOffsetY(int y) { return this; }

        public Builder setLogBtnText(String text) { logBtnText = text; return this; }

        public Builder setNavReturnImgDrawable(Drawable d) { return this; }

        public Builder setLogoImgDrawable(Drawable d) { return this; }

        public AuthUIConfig create() {
            return new AuthUIConfig(this);
        }
    }
}
