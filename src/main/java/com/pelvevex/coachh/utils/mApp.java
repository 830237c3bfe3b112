/*
 * preferences is assigned in onCreate, so every static accessor needs the Application to be
 * created first. The task name, id, type and tab are saved with apply(), which updates memory at
 * once and writes to disk in the background. The token is only read here.
 */
package com.pelvevex.coachh.utils;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * The Application: holds the day's task lists and keeps the user's token and chosen task in the
 * app's SharedPreferences.
 */
public class mApp extends Application {
    /**
     * Public and static, so every screen shares them; nothing here fills or clears them.
     */
    public static ArrayList<String> taskNames = new ArrayList<>();
    public static ArrayList<String> taskStatuses = new ArrayList<>();

    private static SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("coachh", MODE_PRIVATE);
    }

    public static String getToken() {
        return preferences.getString("token", null);
    }

    public static void saveTaskName(String name) {
        preferences.edit().putString("task_name", name).apply();
    }

    public static void saveTaskId(String id) {
        preferences.edit().putString("task_id", id).apply();
    }

    public static void saveTaskType(String type) {
        preferences.edit().putString("task_type", type).apply();
    }

    public static void setCurrentTab(int tab) {
        preferences.edit().putInt("current_tab", tab).apply();
    }
}
