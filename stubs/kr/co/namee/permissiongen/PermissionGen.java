/*
 * Stand-in for kr.co.namee.permissiongen.PermissionGen from the PermissionGen
 * library, which no registry here serves. Written from how the app calls it
 * (MainActivity): asks for the runtime permissions not yet granted and then
 * calls the activity's method annotated @PermissionSuccess or @PermissionFail
 * with the matching request code.
 */
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionGen {

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    /**
     * Requests the permissions not granted yet. If all are already granted
     * (always so below Android 6.0), the @PermissionSuccess method for this
     * request code is called right away.
     */
    public void request() {
        List<String> missing = findDenied(activity, permissions);
        if (missing.isEmpty()) {
            invokeAnnotated(activity, PermissionSuccess.class, requestCode);
        } else {
            activity.requestPermissions(missing.toArray(new String[missing.size()]), requestCode);
        }
    }

    /**
     * Hands on the result of a request: the @PermissionSuccess method if every
     * permission was granted, else the @PermissionFail method. An empty result
     * means the request was cancelled and counts as a failure.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode,
                                                  String[] permissions, int[] grantResults) {
        // An empty or null result counts as a failure here, while PermissionGen itself finds no
        // denied permission in an empty result and calls the success method.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            invokeAnnotated(activity, PermissionSuccess.class, requestCode);
        } else {
            invokeAnnotated(activity, PermissionFail.class, requestCode);
        }
    }

    private static List<String> findDenied(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<String>();
        if (Build.VERSION.SDK_INT < 23) {
            return denied;
        }
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static void invokeAnnotated(Object target, Class<? extends Annotation> annotation,
                                        int requestCode) {
        Method method = findMethod(target.getClass(), annotation, requestCode);
        if (method == null) {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(target);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method findMethod(Class<?> type, Class<? extends Annotation> annotation,
                                     int requestCode) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getParameterTypes().length != 0) {
                    continue;
                }
                if (annotation == PermissionSuccess.class) {
                    PermissionSuccess success = method.getAnnotation(PermissionSuccess.class);
                    if (success != null && success.requestCode() == requestCode) {
                        return method;
                    }
                } else if (annotation == PermissionFail.class) {
                    PermissionFail fail = method.getAnnotation(PermissionFail.class);
                    if (fail != null && fail.requestCode() == requestCode) {
                        return method;
                    }
                }
            }
        }
        return null;
    }
}
