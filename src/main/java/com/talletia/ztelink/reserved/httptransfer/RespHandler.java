/*
 * Response handler base that turns a JSON reply into an instance of its type argument and routes
 * failures to a CallbackInterface. The constructor reads the class from the subclass's generic
 * declaration, and parseResponse hands the raw text to DataParse.string2Object. A parsed result
 * reaches the subclass's onSuccess(T); a null result, or any failure, goes to onFailure(int).
 */
package com.talletia.ztelink.reserved.httptransfer;

import android.util.Log;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.reserved.common.HandlerInterface;
import com.talletia.ztelink.reserved.utils.SDKLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 解析json数据的的响应处理类
 */
public abstract class RespHandler<T> extends BaseJsonHttpResponseHandler<T> {

    public static final int ERROR_CODE_TIMEOUT = -1;      //请求超时
    public static final int ERROR_CODE_NOLOGIN = -2;      //未登录
    public static final int ERROR_CODE_CONVERT = -3;      //数据解析异常
    public static final int ERROR_CODE_NETWORK = -4;      //请求网络错误
    public static final int ERROR_CODE_NO_SERVICE = -5;      //无服务
    public static final int ERROR_CODE_USSD_RETRY = -6;    //发送 USSD 错误，需要重试
    public static final int ERROR_CODE_USSD_UNSUPPORT = -7;   //发送 USSD 不支持
    public static final int ERROR_CODE_USSD_INFO = -8;   //USSD 信息
    public static final int ERROR_CODE_USER_CANCEL = -9;  //用户取消
    public static final int ERROR_CODE_UNKNOW = -100;     //未知错误
    public static final int SUCCESS= 0 ;        //请求成功

    private static final String TAG = "ResponseHandler";
    private Class clazz;
    private HandlerInterface nextAction;
    private int workId = 1;
    private Object workLock = new Object();
    private CallbackInterface callback;

    public RespHandler(){
        clazz = getActualTypeArguments();
    }

    public RespHandler(CallbackInterface callback){
        this();
        this.callback = callback;
    }

    public void setNextAction(HandlerInterface nextAction) {
        this.nextAction = nextAction;
    }

    /**
     * Passes obj on to the handler set with setNextAction; without one, nothing happens.
     */
    public void doNext(Object obj) {
        if (nextAction != null) {
            nextAction.doNext(obj);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish(){
        super.onFinish();
    }

    /**
     * A successful reply whose body parsed to null, including one that failed to parse, is
     * reported as ERROR_CODE_CONVERT instead of reaching onSuccess(T).
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response) {
        SDKLog.d(TAG, "onSuccess rawJsonResponse : " + rawJsonResponse);
        if (response != null) {
            onSuccess(response);
        } else {
            onFailure(ERROR_CODE_CONVERT);
        }
    }

    /**
     * 失败回调
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, T errorResponse) {
        // The status code reaches the callback unchanged, so it sees HTTP status values as well as
        // codes such as -8 and -11 sent by HttpHelper's checks.
        Log.e(TAG, "onFailure  reason=" + statusCode);
        onFailure(statusCode);
    }

    /**
     * Without a callback, failures are dropped.
     */
    public  void onFailure(int reason) {
        if (callback != null){
            callback.operateFailure(reason);
        }
    }

    /**
     * 成功回调
     */
    public abstract void onSuccess(T response);

    @Override
    protected T parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        // Failure bodies are not parsed, so errorResponse is null in onFailure.
        if (isFailure) {
            return null;
        }
        return (T) DataParse.string2Object(rawJsonData,clazz);
    }

    /**
     * Works when the class, named or anonymous, directly extends RespHandler<Foo>, or when its
     * parent does. The type argument must be a plain class: a type such as List<Foo> fails the
     * cast to Class, and the constructor throws.
     */
    private Class getActualTypeArguments() {
        Class entityClass;
        Type superClass = getClass().getGenericSuperclass();
        // 匿名子类等情况下，从上一级父类获取泛型参数
        if (!(superClass instanceof ParameterizedType)) {
            superClass = getClass().getSuperclass().getGenericSuperclass();
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        entityClass = (Class) parameterized.getActualTypeArguments()[0];
        return entityClass;
    }
}
