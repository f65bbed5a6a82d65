/*
 * Declares the device firmware-upgrade operations: package and size information, upgrade status,
 * auto-update settings, the last check time and the user's choice of upgrade action. Every method
 * is abstract, takes a RespHandler typed with the bean it reports, and returns the RequestHandle
 * of the request it starts. Extending AbstractHttpApiBase gives implementations its query and send
 * helpers.
 */
package com.talletia.ztelink.reserved.ahal.base;

import com.loopj.android.http.RequestHandle;
import com.talletia.ztelink.bean.update.data.UserChoice;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.UpdateLastCheckTime;
import com.talletia.ztelink.reserved.ahal.bean.UpdatePackageInfo;
import com.talletia.ztelink.reserved.ahal.bean.UpdatePackageSizeInfo;
import com.talletia.ztelink.reserved.ahal.bean.UpdateSetting;
import com.talletia.ztelink.reserved.ahal.bean.UpdateStatusInfo;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;

public abstract class HttpApiDevUpdate extends AbstractHttpApiBase{
	// ----------------------------- Device upgrade -----------------------------------
	public abstract RequestHandle getPackageInfo(final RespHandler<UpdatePackageInfo> handler);

	public abstract RequestHandle getUpdateStatus(final RespHandler<UpdateStatusInfo> handler);

	/**
	 * Takes the same UpdateSetting bean that getAutoUpdateSetting reports, so a read, change and
	 * write round trip uses one type.
	 */
	public abstract RequestHandle setAutoUpdateSetting(UpdateSetting setting, final RespHandler<CommonResult> handler);

	public abstract RequestHandle getAutoUpdateSetting(final RespHandler<UpdateSetting> handler);

	/**
	 * Upgrade Download,Cancel",Retry,Only Download,Update Directly,Retry",Upgrade later
	 * 
	 * @param choice
	 * @param handler
	 */
	public abstract RequestHandle selectOperation(UserChoice choice, final RespHandler<CommonResult> handler);

	public abstract RequestHandle getLastUpdateCheckTime(final RespHandler<UpdateLastCheckTime> handler);

	/**
	 * download package size
	 * 
	 * @param handler
	 */
	public abstract RequestHandle getPackageSizeInfo(final RespHandler<UpdatePackageSizeInfo> handler);
	
	/**
	 * Takes the same UserChoice and reports the same CommonResult as selectOperation, but as a
	 * separate operation.
	 */
	public abstract RequestHandle selectNonMeshedUpdateOperation(UserChoice choice, final RespHandler<CommonResult> handler);

}
