package com.taltanix.daijia.driver.yunnandidadaijia.update;

/**
 * 更新检查
 *
 */
public interface IUpdateChecker {

    /**
     *
     * @param checkAgent 检查结果传递
     * @param checkUrl 检查地址
     *
     */
    void check(ICheckAgent checkAgent, String checkUrl);

}
