/*
 * Implements NotificationDao for Room; since the interface declares no methods, it only keeps the
 * database it is given and needs no type converters.
 */
package com.ralbenia.kcsepastpapers.models;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
    private final RoomDatabase __db;
    
    public NotificationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }
    
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
