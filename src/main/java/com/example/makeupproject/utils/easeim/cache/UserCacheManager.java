/*
 * Caches a nickname and avatar URL for each chat user id in a static in-memory map. save replaces
 * any earlier entry for the id and always returns true.
 */
package com.example.makeupproject.utils.easeim.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天用户的昵称与头像缓存
 */
public class UserCacheManager {
    private static final Map<String, String[]> cache = new HashMap<>();

    public static synchronized boolean save(String userId, String nickName, String avatarUrl) {
        cache.put(userId, new String[]{nickName, avatarUrl});
        return true;
    }
}
