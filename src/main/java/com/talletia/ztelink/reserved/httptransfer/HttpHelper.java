package com.talletia.ztelink.reserved.httptransfer;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.MySSLSocketFactory;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talletia.ztelink.reserved.common.CustomMultipartEntity;
import com.talletia.ztelink.reserved.utils.SDKLog;
import com.talletia.ztelink.reserved.utils.StringUtils;
import com.talletia.ztelink.reserved.utils.WifiManagerUtil;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;

/**
 * http 辅助工具
 */

public class HttpHelper {
    private static final String TAG = "HttpHelper";
    private static HttpHelper m_instance = null;

    private AsyncHttpClient client;       // 使用http协议的client
    private AsyncHttpClient clientHttps;  // 使用https协议的client
    /**
     * Starts as client, so requests go over plain http until setCurrentClient(false) is called.
     */
    private AsyncHttpClient currentClient; //记录当前使用的client

    public  final static  String GET_CMD = "/goform/goform_get_cmd_process";
    public final static String SET_CMD = "/goform/goform_set_cmd_process";
    /**
     * Static and rewritten only by setCurrentClient, which keeps it in step with currentClient:
     * "http" goes with client, "https" with clientHttps.
     */
    private static String HTTP_PROTOCOL = "http";  //默认请求协议

    /**
     * Timeouts are in milliseconds: 10 s for ordinary requests, 30 s for uploads and downloads.
     */
    private static final int Default_Req_Timeout = 10000;
    private static final int Default_Upload_Download_Timeout = 30000;

    private Context context;
    /**
     * Set to true only while clientHttps is the selected client.
     */
    private boolean mHttpsProxy = false;

    /**
     * Any exception here is printed and leaves the client fields null; init checks for null
     * clients and builds them with the supplied context.
     */
    private HttpHelper() {
        try {
            InputStream ins = context.getAssets().open("client_key.cer");
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate cer = cerFactory.generateCertificate(ins);

            // The keystore starts empty, so the asset certificate is its one trusted entry, and
            // MySSLSocketFactory uses this store for https connections.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", cer);

            MySSLSocketFactory sf = new MySSLSocketFactory(keyStore);
            SchemeRegistry registry = new SchemeRegistry();
            // Both clients share this registry: plain sockets on port 80, MySSLSocketFactory on
            // port 443.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            clientHttps = new AsyncHttpClient(registry);

            client = new AsyncHttpClient(registry);
            client.setTimeout(Default_Req_Timeout);
            client.setUserAgent(StringUtils.getAgentInfo());

            clientHttps.setTimeout(Default_Req_Timeout);
            clientHttps.setUserAgent(StringUtils.getAgentInfo());
            currentClient = client;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public synchronized static HttpHelper getInstance() {
        if (m_instance == null) {
            m_instance = new HttpHelper();
        }
        return m_instance;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The context is stored on every call, but the clients are rebuilt only while one of them is
     * still null.
     */
    public void init(Context ctx) {
        this.context = ctx;
        if (client != null && clientHttps != null) {
            return;
        }
        try {
            InputStream ins = context.getAssets().open("client_key.cer");
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate cer = cerFactory.generateCertificate(ins);

            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", cer);

            MySSLSocketFactory sf = new MySSLSocketFactory(keyStore);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            clientHttps = new AsyncHttpClient(registry);

            client = new AsyncHttpClient(registry);
            client.setTimeout(Default_Req_Timeout);
            client.setUserAgent(StringUtils.getAgentInfo());
            currentClient = client;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancellation runs on a new thread, so the caller does not wait for the instance lock held by
     * a synchronized send. Only requests made through client are cancelled, not those on
     * clientHttps.
     */
    public void cancelAllRequests(final boolean mayInterruptIfRunning) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                cancelAll(mayInterruptIfRunning);
            }
        }).start();
    }

    private synchronized void cancelAll(boolean mayInterruptIfRunning) {
        try {
            client.cancelAllRequests(mayInterruptIfRunning);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The SET_CMD path goes out as a POST with params as the body; any other path goes as a GET
     * with params in the query string. Returns null, after notifying the handler, when the handler
     * is in synchronous mode or no usable gateway exists.
     */
    public synchronized RequestHandle sendRequest(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler)) {
            return null;
        }
        String gateway = WifiManagerUtil.getGatewayAddr(context);
        if (!checkGateway(gateway, responseHandler))
            return null;
        String newURL = HTTP_PROTOCOL + "://" + gateway + url;

        // addHeader stores the Referer on the client itself, so later requests on that client also
        // send it, including httpGetWithoutParam, which sets none.
        currentClient.addHeader("Referer", HTTP_PROTOCOL + "://" + gateway + "/");

        SDKLog.d("SDK Log", "url:" + newURL + " params:" + params);

        if (SET_CMD.equals(url)) {
            return currentClient.post(this.context, newURL, params, responseHandler);
        } else {
            return currentClient.get(this.context, newURL, params, responseHandler);
        }
    }

    /**
     * Always a GET over https through clientHttps, whatever currentClient is; unlike sendRequest,
     * it does not check the handler's synchronous mode.
     */
    public synchronized RequestHandle sendRequestHttps(String url, RequestParams params, ResponseHandlerInterface responseHandler) {

        String gateway = WifiManagerUtil.getGatewayAddr(context);
        if (!checkGateway(gateway, responseHandler))
            return null;
        String newURL = "https://" + gateway + url;

        clientHttps.addHeader("Referer", "https://" + gateway + "/");

        SDKLog.d(TAG, "url=" + newURL + ", params=" + params);

        return clientHttps.get(this.context, newURL, params, responseHandler);

    }

    /**
     * The plain-http counterpart of sendRequestHttps, always sent through client.
     */
    public synchronized RequestHandle sendRequestHttp(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        String gateway = WifiManagerUtil.getGatewayAddr(context);
        if (!checkGateway(gateway, responseHandler))
            return null;
        String newURL = "http://" + gateway + url;

        client.addHeader("Referer", "http://" + gateway + "/");

        SDKLog.d(TAG, "url=" + newURL + ", params=" + params);

        return client.get(this.context, newURL, params, responseHandler);
    }

    public RequestHandle sendDownloadRequest(String url, RequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler))
            return null;
        AsyncHttpClient clinet = new AsyncHttpClient();
        // The 30-second timeout is set on the shared currentClient and is not reset here, so it
        // stays in force for later requests through that client.
        currentClient.setTimeout(Default_Upload_Download_Timeout);

        String gateway = WifiManagerUtil.getGatewayAddr(context);
        if (!checkGateway(gateway, responseHandler))
            return null;
        String newURL = HTTP_PROTOCOL + "://" + gateway + url;
        currentClient.addHeader("Referer",  HTTP_PROTOCOL + "://" + gateway + "/");
        return currentClient.get(this.context, newURL, params, responseHandler);
    }

    /**
     * Posts a multipart body built from params to the fixed /cgi-bin/ path; the null content type
     * leaves the entity to supply its own.
     */
    public RequestHandle sendUploadRequest(CustomUploadRequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler))
            return null;
        AsyncHttpClient clinet = new AsyncHttpClient();
        currentClient.setTimeout(Default_Upload_Download_Timeout);

        String gateway = WifiManagerUtil.getGatewayAddr(context);
        if (!checkGateway(gateway, responseHandler))
            return null;
        String newURL = HTTP_PROTOCOL + "://" + gateway + "/cgi-bin/";
        currentClient.addHeader("Referer",  HTTP_PROTOCOL + "://" + gateway + "/");
        return currentClient.post(this.context, newURL, getUpLoadEntity(params, responseHandler), null, responseHandler);
    }

    public RequestHandle httpGetWithoutParam(String url, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler))
            return null;

        String gateway = WifiManagerUtil.getGatewayAddr(context);
        if (!checkGateway(gateway, responseHandler))
            return null;

        String newURL = HTTP_PROTOCOL + "://" + gateway + url;
        return currentClient.get(this.context, newURL, responseHandler);
    }

    /**
     * String params become parts without a content type or charset. Every file part gets the one
     * name from getUploadFileName, so several files share the same upload file name.
     */
    private HttpEntity getUpLoadEntity(CustomUploadRequestParams params, ResponseHandlerInterface responseHandler) {
        if (!checkHandlerModeSafe(responseHandler))
            return null;
        CustomMultipartEntity entity = new CustomMultipartEntity(responseHandler);
        // Add string params
        entity.setIsRepeatable(params.getIsRepeatable());
        for (ConcurrentHashMap.Entry<String, String> entry : params.getUrlParams().entrySet()) {
            entity.addPartWithoutContentAndCharset(entry.getKey(), entry.getValue(), params.getContentEncoding());
        }

        // Add file params
        for (ConcurrentHashMap.Entry<String, RequestParams.FileWrapper> entry : params.getFileParams().entrySet()) {
            RequestParams.FileWrapper file = entry.getValue();
            entity.addPart(entry.getKey(), file.file, file.contentType, params.getUploadFileName());
        }

        return entity;
    }

    /**
     * Exposes RequestParams' protected state to getUpLoadEntity, plus the file name given to every
     * uploaded file part. The maps are returned as held, not copied.
     */
    public static class CustomUploadRequestParams extends RequestParams {
        private String uploadFileName;

        public void setUploadFileName(String name) {
            this.uploadFileName = name;
        }

        public String getUploadFileName() {
            return this.uploadFileName;
        }

        public boolean getIsRepeatable() {
            return this.isRepeatable;
        }

        public ConcurrentHashMap<String, String> getUrlParams() {
            return this.urlParams;
        }

        public String getContentEncoding() {
            return this.contentEncoding;
        }

        public ConcurrentHashMap<String, FileWrapper> getFileParams() {
            return this.fileParams;
        }
    }

    /**
     * A handler in synchronous mode is refused with failure code -8, and no request is sent.
     */
    private boolean checkHandlerModeSafe(ResponseHandlerInterface responseHandler) {
        if (responseHandler.getUseSynchronousMode()) {
            responseHandler.sendFailureMessage(-8, null, null, null);
            return false;
        }
        return true;
    }

    private boolean checkGateway(String gateWay, ResponseHandlerInterface responseHandler) {
        if (gateWay == null) {
            responseHandler.sendFailureMessage(-11, null, null, null);
            return false;
        }

        if (gateWay.equals("0.0.0.0")) {
            responseHandler.sendFailureMessage(-11, null, null, null);
            return false;
        }

        return true;
    }

    /**
     * Pass true for plain http through client, false for https through clientHttps. sendRequest,
     * sendDownloadRequest, sendUploadRequest and httpGetWithoutParam follow this choice;
     * sendRequestHttp and sendRequestHttps ignore it.
     */
    public void setCurrentClient(boolean useHttp){
        if(useHttp){
            currentClient = client;
            HTTP_PROTOCOL = "http";
            mHttpsProxy = false;
        }else{
            currentClient = clientHttps;
            HTTP_PROTOCOL = "https";
            mHttpsProxy = true;
        }
    }
}
