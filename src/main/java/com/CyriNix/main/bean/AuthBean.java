/*
 * Models the real-name authentication reply as a list of entries, each with status, auth type,
 * real name and ID number, all as strings.
 */
package com.CyriNix.main.bean;

import java.util.List;

/**
 * 实名认证状态，用Gson解析：字段名即json的key
 */
public class AuthBean {

    /**
     * The field names are the JSON keys, so renaming one stops it being filled; a reply without
     * the key leaves the list null.
     */
    private List<AuthInfoBean> auth_info;

    public List<AuthInfoBean> getAuth_info() {
        return auth_info;
    }

    public void setAuth_info(List<AuthInfoBean> auth_info) {
        this.auth_info = auth_info;
    }

    /**
     * One authentication record. Status is a string, so compare it as text, e.g. "1", not the
     * number 1.
     */
    public static class AuthInfoBean {
        private String status;//0 未认证或审核中 1 通过 2 未通过
        private String authtype;
        private String real_name;
        private String idcard;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAuthtype() {
            return authtype;
        }

        public void setAuthtype(String authtype) {
            this.authtype = authtype;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }
    }
}
