/*
 * Test activity that runs Gson deserialization three ways when it is created: with a TypeToken for
 * a list of BaseBean, with the LoginBean class, and with a raw class taken from the runtime
 * class's generic superclass. It then builds a NetworkManager and calls init on the application,
 * cast to MyApp. The order matters because rawType is derived from entityType.
 */
package com.fenmemex.jiaxiaoshu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import com.fenmemex.jiaxiaoshu.base.MyApp;
import com.fenmemex.jiaxiaoshu.bean.BaseBean;
import com.fenmemex.jiaxiaoshu.bean.LoginBean;
import com.fenmemex.jiaxiaoshu.network.NetworkManager;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class Text<T> extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Gson gson = new Gson();//声明Gson对象
        // The anonymous TypeToken subclass keeps the ArrayList<BaseBean> element type after
        // erasure, so Gson knows which bean to build for each element.
        gson.fromJson("",new TypeToken<ArrayList<BaseBean>>(){}.getType());

        // entityType must be assigned first, because the next line reads it to get the raw class.
        entityType = getSuperTypeArgument(getClass());
        rawType = (Class<? super T>) $Gson$Types.getRawType(entityType);
        gson.fromJson("", LoginBean.class);
        gson.fromJson("", rawType);

        new NetworkManager();
        ((MyApp)getApplication()).init();
    }


    Type entityType;
    Class<? super T> rawType;
    /**
     * Reads the first actual type argument of the class's generic superclass and canonicalizes it
     * into Gson's own Type form. A superclass declared without type arguments comes back as a
     * plain Class, and in that case the method throws.
     */
    static Type getSuperTypeArgument(Class<?> subclass) {
        Type supertype = subclass.getGenericSuperclass();
        if (supertype instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) supertype;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }


    /**
     * Reports zero pages, and getItem returns null for every position.
     */
    class EmptyFragmentAdapter extends FragmentPagerAdapter{

        public EmptyFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }

        @Override
        public int getCount() {
            return 0;
        }
    }
}
