package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Stand-in for PictureSelector 2.x RxPermissions: on subscription emits true at once when every
 * permission is granted, else asks for them through a headless fragment and emits whether all
 * were granted. The activity must be a FragmentActivity.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        // A new fragment is added on each request, where the library reuses one
                        // retained fragment that it finds by tag.
                        PermissionFragment fragment = new PermissionFragment();
                        fragment.emitter = emitter;
                        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction()
                                .add(fragment, TAG).commitNowAllowingStateLoss();
                        // Every listed permission is asked for again, including those already
                        // granted; the library asks only for the ones not yet granted.
                        fragment.requestPermissions(permissions, 42);
                        return;
                    }
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    public static class PermissionFragment extends Fragment {
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // No results means the request was interrupted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (emitter != null) {
                emitter.onNext(granted);
                emitter.onComplete();
            }
        }
    }
}
