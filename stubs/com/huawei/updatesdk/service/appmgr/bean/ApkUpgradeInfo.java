// Stand-in for Huawei update SDK (com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo): plain replacement so the project's code runs.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    private final String version;

    public ApkUpgradeInfo(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
