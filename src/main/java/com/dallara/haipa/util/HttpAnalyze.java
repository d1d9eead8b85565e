/*
 * Turns a JSON reply into a bean through one shared Gson instance.
 */
package com.dallara.haipa.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses a server answer into its bean.
 */
public class HttpAnalyze<T> {

    private static final Gson gson = new Gson();

    public static <E> E analyze(String json, Class<E> type) throws Exception {
        return gson.fromJson(json, type);
    }

    /**
     * Takes a Type so that generic beans such as BaseResponse<PersonalDataBean> keep their type
     * argument.
     */
    public static <E> E analyze(String json, Type type) throws Exception {
        return gson.fromJson(json, type);
    }
}
