package com.ralbenia.kcsepastpapers.models;

/**
 * Gives access to the Notifications table.
 */
public interface NotificationDao {
}
