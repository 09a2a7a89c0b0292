/*
 * Maps the server's login type strings to MobBean entries that pair each type with the icon the
 * login screen draws.
 */
package com.CyriNix.common.mob;

import com.CyriNix.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One login type of the server's login_type list, with the icon the login screen shows.
 */
public class MobBean {

    private String mType;
    private int mIcon;

    public MobBean(String type, int icon) {
        mType = type;
        mIcon = icon;
    }

    /**
     * Keeps the order of types: "wx" and "qq" get their own icons and any other string, null
     * included, gets the phone icon. A null array gives an empty list.
     */
    public static List<MobBean> getLoginTypeList(String[] types) {
        List<MobBean> list = new ArrayList<>();
        if (types == null) {
            return list;
        }
        for (String type : types) {
            int icon;
            if ("wx".equals(type)) {
                icon = R.drawable.mob_icon_wx;
            } else if ("qq".equals(type)) {
                icon = R.drawable.mob_icon_qq;
            } else {
                icon = R.drawable.mob_icon_phone;
            }
            list.add(new MobBean(type, icon));
        }
        return list;
    }

    public String getType() {
        return mType;
    }

    public int getIcon() {
        return mIcon;
    }
}
