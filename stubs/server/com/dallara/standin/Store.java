/*
 * The stand-in server's data, in memory: loaded from seed.json, then changed by the app's requests.
 */
package com.dallara.standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class Member {
        public int id;
        public String memberPhone;
        /** MD5 of the password, stored as the app sends it. */
        public String loginPassword;
        public String niceName;
        public String headImg = "";
        public int cityId;
        /** Epoch milliseconds. */
        public long memberBrith;
        /** 1 male, 0 female. */
        public int mebmerSex;
        public String memberAutograph = "";
        public String mapImg = "";
        public String[] photoAlbum = new String[9];
        public double balance;
        /** MD5 of the 6-digit security password; null while unset. */
        public String securityPassword;
    }

    /** A province (parent ""), city or county. */
    public static class Region {
        public int proid;
        public String proname;
        public String procode;
        public String parent;
    }

    public static class Version {
        public int code;
        public String vername;
    }

    public List<Member> members = new ArrayList<>();
    public List<Region> regions = new ArrayList<>();
    public Version version;
    public int nextId = 1000;
    /** Uploaded files by path. */
    public transient Map<String, byte[]> files = new HashMap<>();

    static Store seed() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            Store store = new Gson().fromJson(reader, Store.class);
            store.files = new HashMap<>();
            return store;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int newId() {
        return nextId++;
    }

    public Member member(int id) {
        for (Member member : members) {
            if (member.id == id) {
                return member;
            }
        }
        return null;
    }
}
