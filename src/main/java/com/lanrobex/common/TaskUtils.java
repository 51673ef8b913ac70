/*
 * Wraps Android task queries: getRunningTasks fetches the running tasks from ActivityManager, and
 * isTaskRunning looks for a task id in that list through containsTaskId. moveTaskToFront reaches
 * the platform's ActivityManagerNative through reflection. The class has only static members and a
 * private constructor.
 */
package com.lanrobex.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.lanrobex.office.errors.ErrorReporter;

import java.lang.reflect.Method;
import java.util.List;

public class TaskUtils
{
    public static List getRunningTasks(Context context)
    {
        List<ActivityManager.RunningTaskInfo> runningTask = null;
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every task rather than a capped number.
            runningTask = am.getRunningTasks(Integer.MAX_VALUE);
        }
        catch (SecurityException e) // Report the error and return null.
        {
            // On a SecurityException, context is cast to Activity for the error report and null is
            // returned, which containsTaskId treats as no match.
            ErrorReporter.reportThrowable((Activity) context, e);
        }
        return runningTask;
    }

    public static boolean isTaskRunning(Context context, int taskId)
    {
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = getRunningTasks(context);
        return containsTaskId(runningTaskInfo, taskId);
    }

    public static boolean containsTaskId(List runningTaskInfo, int taskId)
    {
        if (runningTaskInfo == null)
            return false;
        for (ActivityManager.RunningTaskInfo entry : (List<ActivityManager.RunningTaskInfo>) runningTaskInfo)
        {
            if (entry.id == taskId)
                return true;
        }
        return false;
    }

    public static void moveTaskToFront(int taskId)
    {
        // Any failure, including a missing class or method, is caught and ignored, so the call
        // then has no effect.
        try
        {
            Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = activityManagerNative.getMethod("getDefault");
            Method moveTaskToFront = activityManagerNative.getMethod("moveTaskToFront", int.class);
            Object activityManager = getDefault.invoke(null);
            moveTaskToFront.invoke(activityManager, taskId);
        }
        catch (Exception e)
        {

        }
    }

    private TaskUtils()
    {
    }
}
