/*
 * Result that already holds a RecordResult, so get() returns it immediately without waiting. It
 * implements the raw Result type, so get() is typed Object. The static factories mirror
 * RecordResult's own factories and return it as Result<RecordResult>.
 */
package com.webank.mbank.wecamera.record;

import com.webank.mbank.wecamera.record.config.RecordConfig;

public class ResultWrapper implements Result{
    private RecordResult result;

    @Override
    public Object get() {
        return getResult();
    }

    public static Result<RecordResult> of(boolean success, RecordConfig options, String message)
    {
        return new ResultWrapper(RecordResult.of(success,options,message));
    }

    public static Result<RecordResult> ofSuccess(RecordConfig options, String message){
        return of(true,options,message);
    }

    public static Result<RecordResult> ofFailure(){
        return of(false,null,null);
    }

    public ResultWrapper(RecordResult result) {
        this.result = result;
    }

    public RecordResult getResult() {
        return result;
    }
}
