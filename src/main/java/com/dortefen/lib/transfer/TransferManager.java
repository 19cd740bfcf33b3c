/*
 * Routes string actions to activities. A sorted map from path to class is built on first use from
 * the activities the package declares, by reading each class's Route and Routes annotations.
 * jump() parses the action as a Uri, looks up its path, and starts the matching class with the
 * last path segment and the query parameters as extras. getRoutes() lists the registered paths
 * under a prefix.
 */
package com.dortefen.lib.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wbrouter.annotation.Route;
import com.dortefen.wbrouter.annotation.Routes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 路由跳转：action 为路由路径加可选的参数，如 "/job/videoGuide?protocol=..."
 */
public class TransferManager {

    private static final String TAG = "TransferManager";
    /**
     * Built once and then shared. It is only reached through the synchronized routes() method, so
     * two threads cannot build it twice.
     */
    private static Map<String, Class<?>> sRoutes;

    /**
     * 路由表只建一次，来自 manifest 声明的 Activity 上的 @Route/@Routes
     */
    private static synchronized Map<String, Class<?>> routes(Context context) {
        if (sRoutes == null) {
            // A TreeMap keeps paths sorted, so getRoutes lists them in string order, for example
            // /job/a before /job/b.
            sRoutes = new TreeMap<>();
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities) {
                    // Class.forName loads and initializes each activity class. A class that cannot
                    // be found stops the loop and keeps the routes registered before it.
                    Class<?> clazz = Class.forName(info.name);
                    Route route = clazz.getAnnotation(Route.class);
                    if (route != null) {
                        // When two activities declare the same path, the one read later replaces
                        // the earlier one.
                        sRoutes.put(route.value(), clazz);
                    }
                    Routes routes = clazz.getAnnotation(Routes.class);
                    if (routes != null) {
                        for (Route r : routes.value()) {
                            sRoutes.put(r.value(), clazz);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                // sRoutes is already non-null at this point, so a failed load is not retried, and
                // the routes added before the error stay.
                Log.e(TAG, "路由表加载失败", e);
            }
        }
        return sRoutes;
    }

    /**
     * 某个前缀下注册的全部路由，按路径排序
     */
    public static List<String> getRoutes(Context context, String prefix) {
        List<String> list = new ArrayList<>();
        for (String path : routes(context).keySet()) {
            // This is a plain string prefix, so "/job" would also match "/jobs/x". The demo list
            // passes a prefix ending in a slash.
            if (path.startsWith(prefix)) {
                list.add(path);
            }
        }
        return list;
    }

    /**
     * 打开路由到的页面，extra "pagetype" 为路径的最后一段，每个参数为一个字符串 extra。
     * 空的或未注册的 action 不打开任何页面。
     */
    public static void jump(Context context, String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Uri uri = Uri.parse(action);
        // Only the path is matched; scheme, host and query are ignored. For example,
        // "/job/videoGuide?protocol=x" looks up "/job/videoGuide".
        Class<?> target = routes(context).get(uri.getPath());
        if (target == null) {
            Log.w(TAG, "未找到路由：" + action);
            return;
        }
        Intent intent = new Intent(context, target);
        // For /job/videoGuide, the pagetype extra is "videoGuide".
        intent.putExtra("pagetype", uri.getLastPathSegment());
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter returns the decoded first value, so a repeated name keeps only its
            // first value.
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
