/*
 * Outcome of a record operation: a success flag, an optional message and the RecordConfig that was
 * used. The static factories build it through the chained setters. ofFailure leaves both config
 * and message null, so code reading getConfig must check isSuccess or null first.
 */
package com.webank.mbank.wecamera.record;

import com.webank.mbank.wecamera.record.config.RecordConfig;

public class RecordResult {
    private String message;
    private boolean success;
    private RecordConfig config;

    public static RecordResult of(boolean success, RecordConfig options, String message){
        return new RecordResult().setSuccess(success).setConfig(options).setMessage(message);
    }


    public static RecordResult ofSuccess(RecordConfig options, String message){
        return of(true,options,message);
    }

    public static RecordResult ofFailure(){
        return of(false,null,null);
    }


    public String getMessage() {
        return message;
    }

    public RecordResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RecordResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public RecordConfig getConfig() {
        return config;
    }

    public RecordResult setConfig(RecordConfig config) {
        this.config = config;
        return this;
    }
}
