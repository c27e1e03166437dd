/*
 * Callback through which an HTTP request reports its response or failure.
 */
package com.obvirix.moocalendar.utils;

/**
 * 发送HTTP请求的回调
 */

public interface HttpCallbackListener {
     void onFinish(String response);
     void onError(Exception e);
}
