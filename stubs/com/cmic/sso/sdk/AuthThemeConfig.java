/* Stand-in for the China Mobile one-tap login SDK's AuthThemeConfig: the look of its login page (the
 * stand-in shows no page, so the settings are accepted and dropped). */
package com.cmic.sso.sdk;

public class AuthThemeConfig {
    public static class Builder {
        public Builder setAuthBGImgPath(String v) { return this; }
        public Builder setNavTransparent(boolean v) { return this; }
        public Builder setNavColor(int v) { return this; }
        public Builder setNavText(String v) { return this; }
        public Builder setNavTextColor(int v) { return this; }
        public Builder setNavReturnImgPath(String v) { return this; }
        public Builder setLogoImgPath(String v) { return this; }
        public Builder setLogoWidthDip(int v) { return this; }
        public Builder setLogoHeightDip(int v) { return this; }
        public Builder setLogoOffsetY(int v) { return this; }
        public Builder setLogoHidden(boolean v) { return this; }
        public Builder setNumberColor(int v) { return this; }
        public Builder setNumberSize(int v) { return this; }
        public Builder setNumFieldOffsetY(int v) { return this; }
        public Builder setSwitchAccHidden(boolean v) { return this; }
        public Builder setLogBtnText(String v) { return this; }
        public Builder setLogBtnTextColor(int v) { return this; }
        public Builder setLogBtnImgPath(String v) { return this; }
        public Builder setLogBtnOffsetY(int v) { return this; }
        public Builder setUncheckedImgPath(String v) { return this; }
        public Builder setCheckedImgPath(String v) { return this; }
        public Builder setPrivacyOffsetY(int v) { return this; }
        public Builder setPrivacyMargin(int v) { return this; }
        public Builder setSloganTextColor(int v) { return this; }
        public Builder setSloganOffsetY(int v) { return this; }
        public Builder setSmsNavText(String v) { return this; }
        public Builder setSmsLogBtnImgPath(String v) { return this; }
        public Builder setSmsLogBtnTextColor(int v) { return this; }
        public Builder setSmsLogBtnText(String v) { return this; }
        public Builder setSmsCodeImgPath(String v) { return this; }
        public Builder setSmsCodeBtnTextColor(int v) { return this; }
        public Builder setPrivacyState(boolean v) { return this; }
        public Builder setPrivacyBookSymbol(boolean v) { return this; }
        public Builder setClauseOne(String name, String url) { return this; }
        public Builder setClauseColor(int base, int clause) { return this; }
        /**
         * build gives a config holding none of the values set above, unlike the China Mobile SDK,
         * whose config carries them to its login page.
         */
        public AuthThemeConfig build() {
            return new AuthThemeConfig();
        }
    }
}
