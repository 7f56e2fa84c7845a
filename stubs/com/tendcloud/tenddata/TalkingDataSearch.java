/*
 * Stand-in for the TalkingData SDK (com.tendcloud.tenddata), an analytics service that is not
 * rebuilt: a search the user made. See README, Stand-ins.
 */
package com.tendcloud.tenddata;

public class TalkingDataSearch {

    public String content;

    public static TalkingDataSearch createSearch() {
        return new TalkingDataSearch();
    }

    public TalkingDataSearch setContent(String content) {
        this.content = content;
        return this;
    }
}
