/*
 * Declares the firmware update operations a manager exposes on top of BaseManagerInterface:
 * reading and changing the auto-update setting, querying package, download, status and last-check
 * time, and passing the user's choice back. Each takes a CallbackInterface for its result.
 */
package com.talletia.ztelink.reserved.manager.interfaces;

import com.talletia.ztelink.bean.callback.CallbackInterface;
import com.talletia.ztelink.bean.update.AutoUpdateSetting;
import com.talletia.ztelink.bean.update.data.UserChoice;

public interface UpdateManagerInterface extends BaseManagerInterface {

    void getAutoUpdateSetting(CallbackInterface responseHandler);

    void setAutoUpdateSetting(AutoUpdateSetting autoUpdateSetting, CallbackInterface
            responseHandler);

    void getPackageInfo(CallbackInterface responseHandler);

    void getDownloadProgress(CallbackInterface responseHandler);

    void getUpdateStatus(CallbackInterface responseHandler);

    void getLastUpdateCheckTime(CallbackInterface responseHandler);

    void selectOperation(UserChoice userChoice, CallbackInterface responseHandler);

    void selectNonMeshedUpdateOperation(UserChoice userChoice, CallbackInterface responseHandler);

}
