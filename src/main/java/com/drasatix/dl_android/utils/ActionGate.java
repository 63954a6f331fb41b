/*
 * Gates actions behind Android runtime permissions through a static table of pending requests.
 * request() runs the action at once when all its permissions are held. Otherwise it stores a Gate
 * under a new id and starts GateActivity with that id. The activity looks up the Gate, asks the
 * system, and in onRequestPermissionsResult removes the entry and calls exactly one callback. Only
 * request() writes to the table, and only the activity reads from and removes it, so the order is
 * always request, then lookup, then result.
 */
package com.drasatix.dl_android.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import com.midero.libcommon.utils.AppUtils;
import com.midero.libcommon.utils.PermissionUtils;
import com.midero.libcommon.utils.ToastUtils;

/**
 * Runs an action once its runtime permissions are granted. Each request ends in exactly one call:
 * GatedAction.onGranted when every permission is granted, else OnDeniedListener.onDenied, or
 * onRefused when the user chose not to be asked again. Permissions not held yet are asked for
 * from a transparent GateActivity started on top of the current screen.
 */
public class ActionGate {

    /**
     * Runs on the caller's thread when the permissions are already held, otherwise from
     * GateActivity's result callback.
     */
    public interface GatedAction {
        void onGranted();
    }

    /**
     * An abstract class rather than an interface, so onRefused can have a default body.
     */
    public abstract static class OnDeniedListener {
        public abstract void onDenied();

        /**
         * Refused for good; by default a plain denial.
         */
        public void onRefused() {
            onDenied();
        }
    }

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    /**
     * Asking for the camera also asks for external storage write.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String EXTRA_ID = "gate_id";
    /**
     * Maps gate ids to pending requests; an entry lives from request() until its result arrives.
     */
    private static final SparseArray<Gate> gates = new SparseArray<>();
    /**
     * Pre-incremented before use, so the first id is 1 and 0 is never assigned; 0 is also the
     * getIntExtra default when no id is present.
     */
    private static int lastId;

    public static void requestStorage(String rationale, GatedAction granted, OnDeniedListener denied) {
        request(STORAGE, rationale, granted, denied);
    }

    /**
     * The phone state, which the device id behind the guest token needs.
     */
    public static void requestStartupPermission(GatedAction granted, OnDeniedListener denied) {
        request(PHONE, null, granted, denied);
    }

    /**
     * The camera, which the avatar and the publish pictures use.
     */
    public static void requestFollowupPermission(GatedAction granted, OnDeniedListener denied) {
        request(CAMERA, null, granted, denied);
    }

    public static void requestCamera(String rationale, GatedAction granted, OnDeniedListener denied) {
        request(CAMERA, rationale, granted, denied);
    }

    /**
     * Asks for the phone permission with a null denial listener, so a denial produces no callback
     * at all.
     */
    public static void requestPermission(GatedAction granted) {
        request(PHONE, null, granted, null);
    }

    /**
     * Asks for the same phone permission as requestStartupPermission.
     */
    public static void execute(GatedAction granted, OnDeniedListener denied) {
        request(PHONE, null, granted, denied);
    }

    private static void request(String[] permissions, String rationale, GatedAction granted, OnDeniedListener denied) {
        // When already granted, onGranted runs synchronously, with no activity and no table entry.
        if (PermissionUtils.isGranted(permissions)) {
            granted.onGranted();
            return;
        }
        gates.put(++lastId, new Gate(permissions, rationale, granted, denied));
        Application app = AppUtils.getApp();
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        app.startActivity(new Intent(app, GateActivity.class).putExtra(EXTRA_ID, lastId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static class Gate {
        final String[] permissions;
        final String rationale;
        final GatedAction granted;
        final OnDeniedListener denied;

        Gate(String[] permissions, String rationale, GatedAction granted, OnDeniedListener denied) {
            this.permissions = permissions;
            this.rationale = rationale;
            this.granted = granted;
            this.denied = denied;
        }
    }

    /**
     * Asks for one gate's permissions and reports the answer. A rationale is shown as a toast when
     * asking again, and after a refusal in a dialog that leads to the app's settings.
     */
    public static class GateActivity extends Activity implements DialogInterface.OnClickListener,
            DialogInterface.OnDismissListener {

        private Gate gate;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The gate is found through the id carried in the intent; with no matching gate, the
            // activity finishes without calling anything.
            gate = gates.get(getIntent().getIntExtra(EXTRA_ID, 0));
            if (gate == null) {
                finish();
            } else if (savedInstanceState == null) {
                // The rationale flag is true only after an earlier denial that was not a permanent
                // refusal, so the toast appears only when asking again.
                if (gate.rationale != null && shouldExplain()) {
                    ToastUtils.show(gate.rationale);
                }
                // Request code 1 is not checked in the result callback.
                ActivityCompat.requestPermissions(this, gate.permissions, 1);
            }
        }

        private boolean shouldExplain() {
            for (String permission : gate.permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // The entry is removed before any callback runs.
            gates.remove(getIntent().getIntExtra(EXTRA_ID, 0));
            // An empty result array, as for an interrupted request, counts as not granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // A denial counts as a refusal when no permission would show a rationale. For example,
            // STORAGE denied with rationale true for one of its two permissions is a plain denial.
            boolean refused = !granted && !shouldExplain();
            if (granted) {
                gate.granted.onGranted();
            } else if (gate.denied != null && refused) {
                gate.denied.onRefused();
            } else if (gate.denied != null) {
                gate.denied.onDenied();
            }
            // The settings dialog appears only when the request was refused and a rationale was
            // given. Dismissing the dialog by either button finishes the activity through
            // onDismiss.
            if (refused && gate.rationale != null) {
                new AlertDialog.Builder(this).setMessage(gate.rationale)
                        .setPositiveButton(android.R.string.ok, this)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setOnDismissListener(this)
                        .show();
            } else {
                finish();
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens this app's details page in system settings, where the user can grant the
            // permission by hand.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)));
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            finish();
        }
    }
}
