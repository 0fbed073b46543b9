/*
 * Plugs a custom platform into the ShareSDK socialization component. The shown name and the user
 * id and nickname handed back on authorization are all read from the shared static USERNAME at
 * call time, so assign it before the platform is used.
 */
package com.garrolio.app.ShareSDKUtil;

import android.content.Context;

import cn.sharesdk.socialization.SocializationCustomPlatform;

import com.daldeto.EnterpriseApplicationTabForzszsf.R;

public class MyPlatform extends SocializationCustomPlatform {
    public static String USERNAME = "";

    private Context context;

    public MyPlatform(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getName() {
        return USERNAME;
    }

    @Override
    public int getLogo() {
        return R.drawable.ssdk_social_cl_default_icon;
    }

    @Override
    protected boolean checkAuthorize(int reason) {
        // Every reason passes, so authorization is never refused here.
        return true;
    }

    @Override
    protected UserBrief doAuthorize() {
        UserBrief user = new UserBrief();
        user.userId = USERNAME;
        user.userNickname = USERNAME;
        user.userGender = UserGender.Male;
        user.userVerifyType = UserVerifyType.Verified;

        return user;
    }
}
