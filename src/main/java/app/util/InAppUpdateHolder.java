package app.util;

public final class InAppUpdateHolder {
    public final InAppUpdateHelper updateManager;

    public InAppUpdateHolder(InAppUpdateHelper updateManager) {
        this.updateManager = updateManager;
    }
}
