// Stand-in for Huawei update SDK (com.huawei.updatesdk.service.otaupdate.UpdateKey): plain replacement so the project's code runs.
package com.huawei.updatesdk.service.otaupdate;

/** Extra names of the intent given to CheckUpdateCallBack.onUpdateInfo. */
public class UpdateKey {
    public static final String STATUS = "status";
    public static final String INFO = "updatesdk_update_info";
}
