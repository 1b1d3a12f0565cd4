/*
 * Carries the two config strings that getProperty fills through these setters, which it finds as
 * "set" plus the capitalized field name.
 */
package com.syverel.analytics;

public class CMPAnalyticsModel {

    public void setAf_devenv(String af_devenv) {
        this.af_devenv = af_devenv;
    }

    public String getAf_devenv() {
        return af_devenv;
    }

    public String af_devenv;

    public void setUm_appid(String um_appid) {
        this.um_appid = um_appid;
    }

    public String getUm_appid() {
        return um_appid;
    }

    public String um_appid;
}
