/*
 * Stand-in for kr.co.namee.permissiongen.PermissionFail from the
 * PermissionGen library, which no registry here serves. Written from how the
 * app uses it (MainActivity): marks the no-argument method PermissionGen
 * calls when a permission of a request is denied or the request is cancelled.
 */
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionFail {
    int requestCode();
}
