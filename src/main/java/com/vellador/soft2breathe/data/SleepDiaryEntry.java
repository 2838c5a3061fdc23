/*
 * Creates a TBSleepDiaryData Parse object tied to a user and a session summary id. save sends it
 * in the background and reports no result.
 */
package com.vellador.soft2breathe.data;

import com.parse.ParseObject;
import com.parse.ParseUser;

public class SleepDiaryEntry {
    ParseObject object;

    public SleepDiaryEntry(ParseUser user, String summaryUuid) {
        object = new ParseObject("TBSleepDiaryData");
        object.put("lastPFFileSavedIdentifier", 1);
        object.put("user", user);
        object.put("sessionSummaryUUID", summaryUuid);
    }

    public void save() {
        object.saveInBackground();
    }
}
