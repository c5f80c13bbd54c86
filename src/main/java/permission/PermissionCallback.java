package permission;

/**
 * Told when a permission request ends without an answer.
 */
public interface PermissionCallback {
    void onCancelled();
}
