/*
 * Stores objects in a private preferences file named spName by Java-serializing them and saving
 * the bytes as Base64 text; getBean reverses the steps. The constructor keeps only the name, and
 * each call opens the file with the context it is given.
 */
package com.example.makeupproject.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * SharedPreferences中保存对象（序列化后Base64编码）
 */
public class SharedPreferencesUtils {

    private final String spName;

    public SharedPreferencesUtils(Context context, String spName) {
        this.spName = spName;
    }

    public void putBean(Context context, String key, Object bean) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // The object must be Serializable; otherwise writeObject throws, the error is printed
            // and nothing is saved.
            oos.writeObject(bean);
            oos.close();
            String value = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
            // apply() saves in the background.
            getSp(context).edit().putString(key, value).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Object getBean(Context context, String key) {
        // A missing key, or bytes that fail to deserialize, give null.
        String value = getSp(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
            Object bean = ois.readObject();
            ois.close();
            return bean;
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
