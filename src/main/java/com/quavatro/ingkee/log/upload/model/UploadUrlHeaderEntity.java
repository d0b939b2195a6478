package com.quavatro.ingkee.log.upload.model;

import java.util.LinkedHashMap;

public class UploadUrlHeaderEntity {
    /**
     * LinkedHashMap keeps the headers in the order they were put.
     */
    public LinkedHashMap<String, String> map = new LinkedHashMap<>();
}
