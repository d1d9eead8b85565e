/*
 * Holds server endpoint addresses as constants, each made by joining the private HOST base with an
 * API path, so changing HOST moves every endpoint at once. The class is abstract and has only
 * static members.
 */
package com.dallara.haipa.module;

public abstract class Url {
    private static final String HOST = "https://www.app-server.example:8098";
    public static final String WELCOME = HOST + "/api/common/getWellcomeAdImage.json";
    public static final String AUTH_CODE = HOST + "/api/common/getSMSCaptcha.json";
    public static final String PROVINCE = HOST + "/api/common/getProvCityOne.json";
    public static final String CITY = HOST + "/api/common/getCitytwo.json";
    public static final String COUNTY = HOST + "/api/common/getCitythree.json";
    public static final String LOGIN = HOST + "/api/common/login.json";
    public static final String SIGN_IN = HOST + "/api/common/register.json";
    public static final String MAIN = HOST + "/api/transaction/getHomePageInfo.json";
    public static final String WALLET = HOST + "/api/person/mywallet.json";
    public static final String PERSONAL_INFO = HOST + "/api/person/getpersonals.json";
}
