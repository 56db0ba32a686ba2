package com.torvelor.events;

import com.torvelor.network.models.responses.ValidateMemberResponse;

/**
 * The member was signed in; the option names where to go next.
 */
public class ValidateMemberEvent {
    private final ValidateMemberResponse mMember;
    private final String mMenuOptionName;

    /**
     * Both values are stored as given with no null check, so listeners must cope with a missing
     * member or option name.
     */
    public ValidateMemberEvent(ValidateMemberResponse member, String menuOptionName) {
        mMember = member;
        mMenuOptionName = menuOptionName;
    }

    public ValidateMemberResponse getMember() {
        return mMember;
    }

    public String getMenuOptionName() {
        return mMenuOptionName;
    }
}
