/*
 * Callback pair that PermissionsUtil uses to report a permission request's outcome.
 */
package com.example.makeupproject.utils.granter;

/**
 * 权限申请结果回调
 */
public interface PermissionListener {

    void permissionGranted(String[] permission);

    void permissionDenied(String[] permission);
}
