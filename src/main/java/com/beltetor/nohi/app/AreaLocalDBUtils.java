/*
 * Reads two assets lazily and caches each one after its first load. The area code text is split
 * into lines, and only lines containing "+" are kept. The province, city and district tree is
 * parsed by Gson. Both getters are synchronized on the singleton, so concurrent first calls read
 * an asset only once. readAsset reads UTF-8 line by line and turns an I/O failure into an
 * unchecked exception.
 */
package com.beltetor.nohi.app;

import android.content.Context;

import com.beltetor.nohi.module.entity.ProvinceCityAreaEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地地区数据（assets）：手机号国家/地区区号列表和省市区三级数据
 */
public class AreaLocalDBUtils {
    private static final String AREA_CODE_FILE = "area_code.txt";
    private static final String PROVINCE_CITY_AREA_FILE = "province_city_area.json";

    private static final AreaLocalDBUtils INSTANCE = new AreaLocalDBUtils();

    private List<String> areaCodes;
    private List<ProvinceCityAreaEntity> provinceList;

    private AreaLocalDBUtils() {
    }

    public static AreaLocalDBUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 每项形如 "中国大陆 +86"
     */
    public synchronized List<String> getAreaCode(Context context) {
        // The cached list object itself is returned, so a caller that modifies it changes what
        // later callers see.
        if (areaCodes == null) {
            List<String> list = new ArrayList<>();
            for (String line : readAsset(context, AREA_CODE_FILE).split("\n")) {
                // Lines without "+", such as blank lines, are dropped, and each kept line is
                // trimmed.
                if (line.contains("+")) {
                    list.add(line.trim());
                }
            }
            areaCodes = list;
        }
        return areaCodes;
    }

    public synchronized List<ProvinceCityAreaEntity> getProvinceList(Context context) {
        if (provinceList == null) {
            // The anonymous TypeToken subclass carries the generic List type that Gson needs to
            // build ProvinceCityAreaEntity elements.
            provinceList = new Gson().fromJson(readAsset(context, PROVINCE_CITY_AREA_FILE),
                    new TypeToken<List<ProvinceCityAreaEntity>>() {
                    }.getType());
        }
        return provinceList;
    }

    private static String readAsset(Context context, String name) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(name), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so each line is ended again with '\n', which
                // getAreaCode splits on. CRLF assets therefore also come out as '\n'.
                builder.append(line).append('\n');
            }
        } catch (IOException e) {
            // A missing or unreadable asset fails loudly at the caller instead of silently giving
            // an empty list.
            throw new IllegalStateException("cannot read asset " + name, e);
        }
        return builder.toString();
    }
}
