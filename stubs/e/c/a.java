// Replacement for a runtime-permission request library (not served here), written for this
// project over Android's own permission request: b(activity) starts a request, h() names the
// permissions, b()/d()/e() take the granted, denied and denied-for-good callbacks, a() sends it.
package e.c;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class a {
    private static final AtomicInteger nextRequest = new AtomicInteger();

    private a() {
    }

    public static a_2 b(FragmentActivity activity) {
        return new a_2(activity);
    }

    /**
     * One request. Each callback gets only its non-empty list.
     */
    public static final class a_2 {
        private final FragmentActivity activity;
        private String[] permissions = new String[0];
        private Function1<List<? extends String>, Unit> onGranted;
        private Function1<List<? extends String>, Unit> onDenied;
        private Function1<List<? extends String>, Unit> onDeniedForGood;

        a_2(FragmentActivity activity) {
            this.activity = activity;
        }

        public a_2 h(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public a_2 b(Function1<List<? extends String>, Unit> granted) {
            onGranted = granted;
            return this;
        }

        public a_2 d(Function1<List<? extends String>, Unit> denied) {
            onDenied = denied;
            return this;
        }

        public a_2 e(Function1<List<? extends String>, Unit> deniedForGood) {
            onDeniedForGood = deniedForGood;
            return this;
        }

        /**
         * Sends the request. A denied permission for which Android no longer shows a rationale
         * counts as denied for good.
         */
        @SuppressWarnings("unchecked")
        public void a() {
            ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
            launcher[0] = activity.getActivityResultRegistry().register(
                    "e.c.a#" + nextRequest.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher[0].unregister();
                        deliver(result);
                    });
            launcher[0].launch(permissions);
        }

        private void deliver(Map<String, Boolean> result) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> deniedForGood = new ArrayList<>();
            for (String permission : permissions) {
                if (Boolean.TRUE.equals(result.get(permission))) {
                    granted.add(permission);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    denied.add(permission);
                } else {
                    deniedForGood.add(permission);
                }
            }
            call(onGranted, granted);
            call(onDenied, denied);
            call(onDeniedForGood, deniedForGood);
        }

        private static void call(Function1<List<? extends String>, Unit> callback, List<String> permissions) {
            if (callback != null && !permissions.isEmpty()) {
                callback.invoke(permissions);
            }
        }
    }
}
