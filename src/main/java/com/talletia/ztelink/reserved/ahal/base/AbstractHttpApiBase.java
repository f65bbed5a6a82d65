/*
 * Builds and sends requests to the device's web interface through the HttpHelper singleton. The
 * query helpers read the bean type from the handler's type argument and turn it into the "cmd"
 * parameter, adding multi_data=1 when more than one field is asked for. They then post to the
 * get-command endpoint; the three variants differ only in which HttpHelper send path they use.
 * sendRequest handles posts to the set-command endpoint differently: it first runs a TokenInfo
 * query and signs the parameters with the result before the real send. The remaining methods hand
 * their arguments straight to HttpHelper.
 */
package com.talletia.ztelink.reserved.ahal.base;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.talletia.ztelink.reserved.ahal.bean.BeanBase;
import com.talletia.ztelink.reserved.ahal.bean.TokenInfo;
import com.talletia.ztelink.reserved.httptransfer.HttpHelper;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.utils.StringUtils;

import java.lang.reflect.ParameterizedType;

public abstract class AbstractHttpApiBase {
	protected RequestHandle doHttpQuery(RespHandler handler) {
		// Starts from empty RequestParams, so cmd and, for several fields, multi_data are the only
		// parameters sent.
		return doHttpQuery(new RequestParams(), handler);
	}

	protected RequestHandle doHttpQueryHttps(RespHandler handler) {
		return doHttpQueryHttps(new RequestParams(), handler);
	}

	protected RequestHandle doHttpQueryHttp(RespHandler handler) {
		return doHttpQueryHttp(new RequestParams(), handler);
	}
	/**
	 * when the client switched, update the current client status
	 * @param useHttp
	 */
	public void setCurrentClientBegin(boolean useHttp){
		// The flag is stored in the shared HttpHelper, so it applies to every API object that
		// sends through it, not just this one.
		HttpHelper.getInstance().setCurrentClient(useHttp);
	};

	protected RequestHandle doHttpQuery(RequestParams params, RespHandler handler) {
		String cmd;
		// The bean class comes from the handler's generic superclass, so the handler must be a
		// subclass that fixes the type argument, e.g. new RespHandler<ExtendDeviceInfo>() {...}. A
		// plain RespHandler instance has a Class rather than a ParameterizedType as its
		// superclass, and this cast throws ClassCastException.
		Class beanClass = (Class) ((ParameterizedType) handler.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		cmd = BeanBase.getCommaDelimitedFiledsForHttpQuery(beanClass);
		params.add("cmd", cmd);
		// With two fields, cmd is sent as "a,b" with multi_data=1; with a single field only cmd is
		// sent.
		if (BeanBase.getFiledsCountForHttpQuery(beanClass) > 1) {
			params.add("multi_data", "1");
		}

		return sendRequest("/goform/goform_get_cmd_process", params, handler);
	}
	
	protected RequestHandle doHttpQueryHttps(RequestParams params, RespHandler handler) {
		String cmd;
		// Same parameter building as doHttpQuery; only the final send goes through the HTTPS path
		// instead of sendRequest.
		Class beanClass = (Class) ((ParameterizedType) handler.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		cmd = BeanBase.getCommaDelimitedFiledsForHttpQuery(beanClass);
		params.add("cmd", cmd);
		if (BeanBase.getFiledsCountForHttpQuery(beanClass) > 1) {
			params.add("multi_data", "1");
		}

		return sendRequestHttps("/goform/goform_get_cmd_process", params, handler);
	}
	
	protected RequestHandle doHttpQueryHttp(RequestParams params, RespHandler handler) {
		String cmd;
		// Same parameter building again, sent through the HTTP path; this route also skips the
		// token step in sendRequest.
		Class beanClass = (Class) ((ParameterizedType) handler.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		cmd = BeanBase.getCommaDelimitedFiledsForHttpQuery(beanClass);
		params.add("cmd", cmd);
		if (BeanBase.getFiledsCountForHttpQuery(beanClass) > 1) {
			params.add("multi_data", "1");
		}

		return sendRequestHttp("/goform/goform_get_cmd_process", params, handler);
	}

	protected RequestHandle sendRequestHttps(String type, RequestParams params, ResponseHandlerInterface handler) {
		return HttpHelper.getInstance().sendRequestHttps(type, params, handler);
	}

	
	protected RequestHandle sendRequestHttp(String type, RequestParams params, ResponseHandlerInterface handler) {
		return HttpHelper.getInstance().sendRequestHttp(type, params, handler);
	}

	
	protected RequestHandle sendRequest(final String type, final RequestParams params, final ResponseHandlerInterface handler) {
		// Only the exact set-command path takes the token route; every other path, including the
		// get-command path used by doHttpQuery, is sent directly.
		if ("/goform/goform_set_cmd_process".equals(type)) {
			// set commands need the token first; the request is sent asynchronously
			doHttpQuery(new RespHandler<TokenInfo>() {
				@Override
				public void onSuccess(TokenInfo response) {
					// AD is the MD5 of the token followed by RD, e.g. token "t" and RD "r" hash
					// "tr". When RD is empty, the request goes out without AD.
					if (!response.getRD().isEmpty()) {
						params.add("AD",StringUtils.getMD5(response.getToken()+response.getRD()));
					}
					// The real request starts only inside the token callback, after the token
					// query succeeds, and it uses the same params object that AD was added to.
					HttpHelper.getInstance().sendRequest(type, params, handler);
				}

				@Override
				public void onFailure(int reason) {
					// A failed token query fails the set request with the same reason.
					handler.sendFailureMessage(reason, null, null, null);
				}
			});
			// The set request has not been sent yet at this point, so there is no handle to
			// return. Callers get null and cannot cancel through it, and the token query's handle
			// is dropped.
			return null;
		} else {
			return HttpHelper.getInstance().sendRequest(type, params, handler);
		}
	}

	
	protected RequestHandle httpGetWithoutParam(String requestURL, ResponseHandlerInterface responseHandler) {
		return HttpHelper.getInstance().httpGetWithoutParam(requestURL, responseHandler);
	}

	protected RequestHandle sendDownloadRequest(String type, RequestParams params, ResponseHandlerInterface handler) {
		return HttpHelper.getInstance().sendDownloadRequest(type, params, handler);
	}

	
	protected RequestHandle sendUploadRequest(HttpHelper.CustomUploadRequestParams params, ResponseHandlerInterface handler) {
		return HttpHelper.getInstance().sendUploadRequest(params, handler);
	}
}
