// Stand-in for androidx core's ActivityCompat.OnRequestPermissionsResultCallback.
package app.permissions;

public interface PermissionResultCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
