package com.raldeza.dubbler.model.notifycenter;

import com.raldeza.dubbler.api.News;

/**
 * A notify row as read back by NotifyDataStore.loadNotifies, including the owning userId.
 */
public final class NotifyItem extends News {
    

    /**
     * @return 根据type返回对应的分组类型
     */
    public int getGroupType() {
        // Paired types share one group: 3 maps to 2, 5 to 4, 11 to 6 and 8 to 7. Any other type is
        // its own group.
        int groupType = type;
        switch (type) {
        case 2:
        case 3:
            groupType = 2;
            break;
        case 4:
        case 5:
            groupType = 4;
            break;
        case 6:
        case 11:
            groupType = 6;
            break;
        case 7:
        case 8:
            groupType = 7;
            break;
        case 9:
            groupType = 9;
            break;
        default:
            break;
        }
        return groupType;
    }

    @Override
    public String toString() {
        return "MsgItemInfo [] + " + super.toString();
    }

}
