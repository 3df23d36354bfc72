// Stand-in for the ad and membership service: no SDK, no ads shown; records page and event reports and answers "not a member".
package com.bumptech.glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class c_2 {
    /** Every report in order, as "kind:name" ("page:mainPage", "event:privacyClick"). */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    private static volatile boolean member;

    private c_2() {
    }

    /** Starts the ad SDK: there is none to start. */
    public static void b0() {
    }

    /** Membership turns the ads off; nobody is a member unless a test says so. */
    public static boolean isMember() {
        return member;
    }

    public static void setMember(boolean isMember) {
        member = isMember;
    }

    public static void report(String kind, String name) {
        reports.add(kind + ":" + name);
    }
}
