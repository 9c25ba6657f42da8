/*
 * Groups app-wide constants: a progress message, an upload field name and the server base address.
 * It also holds HTTP retry and timeout limits split between wifi and slower mobile networks,
 * thread-pool sizes for general and image-loading work, and a download read timeout. Timeouts are
 * in milliseconds, and HOST is the only non-final field, so it can be reassigned at run time.
 */
package com.core.app;

/**
 * Mobile limits are looser than wifi ones: 25000 against 20000 ms for a response and 45000 against
 * 30000 ms for sockets. Image loading gets a larger queue and pool, 20 tasks and up to 4 workers,
 * than general work with 15 tasks and 3 workers.
 */
public class Const {
    /**************************************名称命名*****************************************************/
    public static final String FETCH = "fetch data, please wait";

    public static final String UPLOAD_FILE_PARAM_NAME = "data";

    /**************************************HTTP请求*****************************************************/
    public static String HOST = "http://www.baidu.com";

    /**
     * 连接最多次数
     */
    public static final int HTTP_CONN_MAX_COUNT = 4;

    /**
     * 默认wifi网络响应时间标准(毫秒)
     */
    public static final int HTTP_WIFI_TIMEOUT = 20000;

    /**
     * socket 超时
     */
    public static final int HTTP_WIFI_SOCKET_TIMEOUT = 30000;

    /**
     * 3G,GPRS等慢速网路响应时间标准(毫秒)
     */
    public static final int HTTP_GPRS_TIMEOUT = 25000;

    /**
     * socket 超时
     */
    public static final int HTTP_GPRS_SOCKET_TIMEOUT = 45000;

    /**
     * 默认wifi网络定义速度(kb/s)
     */
    public static final int HTTP_WIFI_SPEED = 10;

    /**
     * 默认单位时间内最低下载速度
     */
    public static final int HTTP_GPRS_SPEED = 2;

    /**
     * GPRS, 资源响应socket超时时间
     */
    public static final int HTTP_GPRS_RES_SOCKET_TIMEOUT = 40000;
    /**************************************Thread*****************************************************/
    /**
     * 工作队列最大任务数量
     */
    public static final int WORK_QUEUE_MAX_COUNT = 15;

    /**
     * 线程池最大工作数
     */
    public static final int THREAD_MAX_WORKER_COUNT = 3;

    /**
     * 默认线程工作数
     */
    public static final int THREAD_DEF_WORKER_COUNT = 2;

    /**
     * 线程存活时间
     */
    public static final int THREAD_KEEP_ALIVE_TIME = 1;

    /**
     * 工作队列最大任务数量
     */
    public static final int IMAGELOADER_WORK_QUEUE_MAX_COUNT = 20;

    /**
     * 线程池最大工作数
     */
    public static final int IMAGELOADER_THREAD_MAX_WORKER_COUNT = 4;

    /**
     * 默认线程工作数
     */
    public static final int IMAGELOADER_THREAD_DEF_WORKER_COUNT = 2;

    /**
     * IMAGELOADER线程存活时间
     */
    public static final int IMAGELOADER_THREAD_KEEP_ALIVE_TIME = 1;


    /**************************************Download******************************************************/

    /**
     * 默认下载超时时间
     */
    public static final int DOWNLOAD_DEFAULT_READ_TIME_OUT = 50000;
}
