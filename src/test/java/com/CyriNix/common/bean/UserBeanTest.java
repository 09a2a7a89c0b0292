package com.CyriNix.common.bean;

import static org.junit.Assert.assertEquals;

import com.CyriNix.AppTest;
import com.CyriNix.common.CommonAppConfig;

import org.junit.Test;

/**
 * UserBean reads the server's snake_case user keys (User.getBaseInfo), as the me tab and user home show them.
 */
public class UserBeanTest extends AppTest {

    @Test
    public void mapsTheServersKeys() {
        login("10001");
        UserBean bean = CommonAppConfig.getInstance().getUserBean();
        assertEquals("可爱小猫", bean.getUserNiceName());
        assertEquals(server.url() + "/upload/a1.png", bean.getAvatarThumb());
        assertEquals(1, bean.getIsUserAuth());
        assertEquals(1, bean.getIsAuthorAuth());
    }
}
