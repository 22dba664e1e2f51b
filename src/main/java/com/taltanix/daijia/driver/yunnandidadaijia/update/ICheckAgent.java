/*
 * Receives an update check's outcome, either as an error or as raw text.
 */
package com.taltanix.daijia.driver.yunnandidadaijia.update;

public interface ICheckAgent {

    /**
     * 设置检查更新错误
     */
    void setError(UpdateError error);

    /**
     * 设置信息
     *	xml 或json
     */
    void setInfo(String info);

}
