/* Stand-in for the Tencent QQ SDK's QQToken: the session that Tencent.getQQToken hands to UserInfo. */
package com.tencent.connect.auth;

public class QQToken {
}
