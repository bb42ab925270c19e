/*
 * Wraps one shared static AsyncHttpClient for the app's HTTP calls, with a response handler passed
 * in for each request. get clears the headers and rebuilds them through addheaders, which looks up
 * the telephony service and package info once and caches them in static fields. post clears the
 * headers and sends a JSON string body, apipost sends form parameters with a timeout, and file
 * posts to a URL with no body. Because the client, its headers and its timeout are shared state,
 * the setup done by one call carries over to the next request.
 */
package com.fenmemex.jiaxiaoshu.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import com.fenmemex.jiaxiaoshu.common.AppConfig;
import com.fenmemex.jiaxiaoshu.utils.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class XHttpClient {
    public static AsyncHttpClient client = new AsyncHttpClient();
    public static TelephonyManager tm;
    public static PackageInfo pi;

    /**
     * Each lookup runs only while its static field is still null, so later calls just re-add the
     * three headers from the cached objects.
     */
    public static void addheaders() {
        if(tm==null)
        {
            tm = (TelephonyManager) AppConfig.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        if(pi==null) {
            try {

                String pkName = AppConfig.getApplicationContext().getPackageName();
                int versionCode = AppConfig.getApplicationContext().getPackageManager().getPackageInfo(pkName, 0).versionCode;

                pi = AppConfig.getApplicationContext().getPackageManager().getPackageInfo(AppConfig.getApplicationContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The cell location string is sent in place of a device identifier
        if(tm.getCellLocation()!=null)
        {
            client.addHeader("imei", tm.getCellLocation().toString());
        }
        else
        {
            client.addHeader("imei", "huawei");
        }
        // platform is always the literal "0"; version is the cached versionCode as decimal text,
        // so 12 is sent as "12".
        client.addHeader("platform", 0+"");

        client.addHeader("version", pi.versionCode+"");
    }

    public static void post(String url, String params,XHttpResponseHandler handler) {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        // Headers are cleared but addheaders is not called, so JSON posts go out without the
        // headers that get adds.
        client.removeAllHeaders();
        if (params != null) {
            LogUtil.e("post RequestParams= " + params);
        }
        try {
            // params is encoded as UTF-8 and labelled application/json; the request runs
            // asynchronously and its result arrives through handler.
            client.post(AppConfig.getApplicationContext(),url,new StringEntity(params, "utf-8"), "application/json",handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    public static void get(String url, RequestParams params,XHttpResponseHandler handler)
    {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        client.removeAllHeaders();
        addheaders();
        if (params != null) {
            LogUtil.e("post RequestParams= " + params);
        }
        client.get(url,params,handler);
    }

    public static void apipost(String url,RequestParams params,XHttpResponseHandler handler) {
        if (client == null) {
            client = new AsyncHttpClient();
        }

        // The timeout is in milliseconds and stays on the shared client, so later requests inherit
        // it; headers are not cleared here either, so any left by an earlier get go out with this
        // request.
        client.setTimeout(6000);
        if (params != null) {
            LogUtil.e("post RequestParams= " + params);
        }
        client.post(url,params,handler);
    }
    public static void file(String url,AsyncHttpResponseHandler handler) {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        client.post(url,handler);
    }
}
