package com.taltanix.daijia.driver.yunnandidadaijia.update;

/**
 * Shows the update and acts on it through the given agent.
 */
public interface IUpdatePrompter {


    /**
     * 提示更新
     * @param agent 更新操作及更新信息
     */
    void prompt(IUpdateAgent agent);
}
