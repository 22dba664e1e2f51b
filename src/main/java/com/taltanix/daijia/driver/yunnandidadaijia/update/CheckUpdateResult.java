/*
 * Plain holder for an update-check reply: version details, download link and size, flags, result
 * code and message.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.update;

/**
 * 检查 更新结果
 */

public class CheckUpdateResult {

    public String version;
    public String updateInfo;
    public String downloadUrl;
    public boolean force;
    public long size;
    public boolean hasNew;
    public int code;
    public String msg;

}
