// Stand-in for Huawei update SDK (com.huawei.updatesdk.service.otaupdate.UpdateStatusCode): plain replacement so the project's code runs.
package com.huawei.updatesdk.service.otaupdate;

/** Values of the UpdateKey.STATUS extra. */
public class UpdateStatusCode {
    public static final int NO_UPGRADE_INFO = 3;
    public static final int HAS_UPGRADE_INFO = 7;
}
