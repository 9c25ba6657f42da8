package com.core.download;

import com.core.http_sina.IEntityParser;

/**
 * Parses responses into IBaseModel and pulls the download URL out of a model.
 */
public interface IDownloadParse extends IEntityParser<IBaseModel> {
    /**
     * desc: 获取相应的url 数据类型
     *
     * @param url
     * @return
     */
    public String obtainUrl(String url);

    /**
     * desc: 解析实体类下载地址
     *
     * @param obj
     * @return
     */
    public String getDownloadUrl(IBaseModel obj);
}
