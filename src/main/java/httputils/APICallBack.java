/*
 * Callback pair through which a request reports its response text or an error message.
 */
package httputils;

/**
 * 回调监听接口
 */

public interface APICallBack {
    public void apiOnSuccess(String result);
    public void apiOnFailure(String error);
}
