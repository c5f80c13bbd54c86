package app.permissions;

/**
 * Explains why a permission is needed, before it is asked for again.
 */
public interface PermissionRationale {
    void showRationale();
}
