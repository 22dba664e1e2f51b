package com.taltanix.daijia.driver.yunnandidadaijia.update;

/**
 * Turns checked source text into UpdateInfo. Parse failures are thrown, not returned.
 */
public interface IUpdateParser {

    /**
     * 解析检查的到的更新信息
     * @param source  UpateChecker 检查地址检查到的字符串
     * @return 返回解析的更新信息
     * @throws Exception 解析异常
     */
    UpdateInfo parse(String source) throws Exception;
}
