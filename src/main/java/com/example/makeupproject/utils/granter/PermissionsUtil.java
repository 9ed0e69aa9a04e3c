/*
 * Checks Android runtime permissions and, when some are missing, asks for them through a headless
 * Fragment added to the calling FragmentActivity. requestPermission first tries hasPermission,
 * then hands the listener and the permission array to a new PermissionFragment. The fragment makes
 * the system request in onCreate, turns the result into one granted or denied callback, and then
 * removes itself.
 */
package com.example.makeupproject.utils.granter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查与申请（通过不可见的Fragment接收申请结果）
 */
public class PermissionsUtil {

    private static final String FRAGMENT_TAG = "PermissionsUtil";

    /**
     * True only if every listed permission is granted; an empty list gives true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when all permissions are already held or when the context cannot host a
     * fragment; otherwise the answer arrives later from the fragment.
     */
    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        if (hasPermission(context, permissions)) {
            listener.permissionGranted(permissions);
            return;
        }
        if (!(context instanceof FragmentActivity)) {
            listener.permissionDenied(permissions);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // The listener is kept in a plain field, not in the arguments, so a fragment recreated
        // from saved state has none.
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putStringArray("permissions", permissions);
        fragment.setArguments(args);
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {

        private PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A null listener means the system recreated this fragment, so nobody can be told the
            // result and it just removes itself.
            if (listener == null) {
                remove();
                return;
            }
            // The request code is not checked in the result callback because this fragment makes
            // only this one request.
            requestPermissions(requireArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // Empty result arrays, as for an interrupted request, count as denial; for example {A,
            // B} with results {granted, denied} gives permissionDenied([B]).
            if (permissions.length > 0 && denied.isEmpty()) {
                listener.permissionGranted(permissions);
            } else {
                // When denied is empty here, the result arrays were empty, so the callback's own
                // empty permissions array is passed on.
                listener.permissionDenied(denied.isEmpty() ? permissions : denied.toArray(new String[0]));
            }
            remove();
        }

        private void remove() {
            // Allows state loss so that removal does not throw when the result comes after the
            // activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
