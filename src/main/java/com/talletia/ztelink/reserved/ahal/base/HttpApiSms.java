/*
 * Declares the SMS operations and their parameter types, and implements polling of the SMS process
 * status. startCheckSmsStatus gives each run its own single-thread executor, which calls
 * checkSmsStatus immediately and then every second. Each poll calls checkSmsProcessFlag for the
 * same command. Once the status result is anything other than 1, or the query fails, the poll
 * shuts down the executor and reports to the caller's handler. A status of 1 is never reported.
 */
package com.talletia.ztelink.reserved.ahal.base;

import android.text.format.Time;

import com.loopj.android.http.RequestHandle;
import com.talletia.ztelink.bean.sms.SmsContent;
import com.talletia.ztelink.reserved.ahal.bean.CommonResult;
import com.talletia.ztelink.reserved.ahal.bean.SmsCapacity;
import com.talletia.ztelink.reserved.ahal.bean.SmsList;
import com.talletia.ztelink.reserved.ahal.bean.SmsNumberEncodeType;
import com.talletia.ztelink.reserved.ahal.bean.SmsStatus;
import com.talletia.ztelink.reserved.ahal.data.Location;
import com.talletia.ztelink.reserved.httptransfer.RespHandler;
import com.talletia.ztelink.reserved.httptransfer.StatusCheckHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class HttpApiSms extends AbstractHttpApiBase {
    /**
     * Only phoneNumber starts with a value, an empty list; the other fields are unset until the
     * caller fills them.
     */
    public static class SendSmsParams {
        public List<String> phoneNumber = new ArrayList<>();
        public String content;
        public long smsID;
        public Time smsTime;
        public EncodeType encodeType;
    }

    public static class SaveSmsParams {

        /**
         * A draftGroupID of -1 marks a message that belongs to no draft group, and it is the
         * default for new params.
         */
        public static final long NO_Group_ID = -1;
        public List<String> phoneNumbers;
        public String content;
        public long smsId;
        public long draftGroupID = NO_Group_ID;
        public Time smsTime;
        public SmsContent.SmsTag saveTag;
        public Location location;
        public EncodeType encodeType;
    }

    public enum EncodeType {
        ASCII, UNICODE, GSM7_span, GSM7_default, GSM7_turkey
    }

    protected HttpApiSms() {

    }

    public enum SmsProcessCmd {
        InitStatus, SetParameter, SendSms, SaveSms, DeleteSms, ViewSms;

        /**
         * Maps each command to its numeric code string, e.g. DeleteSms gives "6"; no constant uses
         * "2". The switch covers all six constants, so the throw is reached only for a constant
         * without a case. The checked Exception still forces callers to handle it.
         */
        public String getValue() throws Exception {
            switch (this.name()) {
                case "InitStatus":
                    return "1";
                case "SetParameter":
                    return "3";
                case "SendSms":
                    return "4";
                case "SaveSms":
                    return "5";
                case "DeleteSms":
                    return "6";
                case "ViewSms":
                    return "7";
            }
            throw new Exception("Not implement");
        }
    }

    public abstract RequestHandle getSmsCapacityInfo(final RespHandler<SmsCapacity> handler);

    public abstract RequestHandle setSmsReadByMsgId(List<Long> arrayIds, final RespHandler<CommonResult> handler);

    public abstract RequestHandle sendSms(SendSmsParams params, final RespHandler<CommonResult> handler);

    public abstract RequestHandle saveSms(SaveSmsParams params, final RespHandler<CommonResult> handler);

    public abstract RequestHandle checkSmsProcessFlag(SmsProcessCmd cmd, final RespHandler<SmsStatus> handler);

    public abstract RequestHandle deleteSms(List<Long> arrayIds, final RespHandler<CommonResult> handler);

    public abstract RequestHandle getSmsData(int pageIndex, Location location, String timeStamp,
                                             String nv_index_pre, final RespHandler<SmsList> handler);

    // polls the SMS process status once a second until it is no longer in progress
    protected void startCheckSmsStatus(final StatusCheckHandler<SmsStatus> handler, final SmsProcessCmd cmd) {
        // A new executor is created on each call, so every polling run has its own thread, which
        // stops only when checkSmsStatus shuts it down.
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // TimerTask is used here only as a Runnable. The initial delay of 0 makes the first poll
        // start at once, and later runs follow one second after each run returns.
        executor.scheduleWithFixedDelay(new TimerTask() {
            @Override
            public void run() {
                checkSmsStatus(executor, handler, cmd);
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * The handler is declared as RespHandler<SmsStatus>; startCheckSmsStatus passes its
     * StatusCheckHandler here, so that handler receives the final status.
     */
    protected void checkSmsStatus(final ScheduledExecutorService executor, final RespHandler<SmsStatus> handler, SmsProcessCmd cmd) {
        checkSmsProcessFlag(cmd, new RespHandler<SmsStatus>() {
            @Override
            public void onSuccess(SmsStatus response) {
                // A result of 1 keeps polling silently; any other value, e.g. 3, ends polling and
                // is reported.
                if (response.getSms_cmd_status_result() != 1) {
                    // Shutting down cancels the remaining scheduled runs before the handler is
                    // told, so that status is not reported again by a later run.
                    executor.shutdown();
                    handler.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                // A failure also stops the executor and is passed on to the handler.
                executor.shutdown();
                handler.onFailure(errorCode);
            }
        });
    }

    public abstract RequestHandle getSmsNumberEncodeFlag(final RespHandler<SmsNumberEncodeType> handler);

    /**
     * Package-private holder whose defaults are the longest save time, an empty message centre,
     * reports off and saving on the device.
     */
    class SMSConfig {
        SMS_SAVE_TIME saveTime = SMS_SAVE_TIME.largest;
        String messageCenter = "";
        boolean reportState = false;
        Location saveLocation = Location.DEVICES;
    }

    enum SMS_SAVE_TIME {
        twelve_hours, one_day, one_week, largest
    }

    class SmsReportItem {
        int id = 0;
        String number = "";
        String content = "";
        String date = "";
    }

}
