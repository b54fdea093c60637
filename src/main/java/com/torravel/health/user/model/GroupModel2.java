package com.torravel.health.user.model;

/**
 * A user group in the drag-to-sort group list (GroupDragAdapter): its id, display name and
 * default flag (1 = the default group, which cannot be deleted).
 */
public class GroupModel2 {
    public long groupId;
    public String name;
    public int defaultFlag;

    public boolean isDefault() {
        return defaultFlag == 1;
    }
}
