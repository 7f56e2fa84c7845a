/*
 * Stand-in for the TalkingData SDK (com.tendcloud.tenddata), an analytics service that is not
 * rebuilt: the user profile handed with a sign-up or login. See README,
 * Stand-ins.
 */
package com.tendcloud.tenddata;

public class TalkingDataProfile {

    public String name;

    public static TalkingDataProfile createProfile() {
        return new TalkingDataProfile();
    }

    public TalkingDataProfile setName(String name) {
        this.name = name;
        return this;
    }
}
