/*
 * Builds a TBSleepDiarySummary Parse object from three diary values and the current Parse user,
 * then saves it in two steps. The first background save produces the server objectId, which is
 * copied into objectUUID and saved again. The listener gets true with the id only after both saves
 * succeed. Otherwise it gets false with the ParseException from whichever save failed.
 */
package com.vellador.soft2breathe.data;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import com.vellador.soft2breathe.callback.CompletionListener;

public class SleepDiarySummary {
    ParseObject object;
    public SleepDiarySummary(int sleepingPill,
                             int botheringLevel,
                             int sleepQualityLevel) {
        object = new ParseObject("TBSleepDiarySummary");
        object.put("sleepingPill", sleepingPill);
        object.put("botheringLevel", botheringLevel);
        object.put("sleepQualityLevel", sleepQualityLevel);
        object.put("userId", ParseUser.getCurrentUser());
    }

    public void save(CompletionListener listener) {
        object.saveInBackground(err->onRecordSaved(listener, err));
    }

    private void onRecordSaved(CompletionListener listener, ParseException err) {
        if (err == null) {
            // objectId exists only after the first save succeeds, which is why a second save is
            // needed.
            object.put("objectUUID", object.getObjectId());
            object.saveInBackground(err2->onUuidSaved(listener, err2));
        } else {
            listener.onComplete(false, err);
        }
    }

    private void onUuidSaved(CompletionListener listener, ParseException err2) {
        if (err2 == null) {
            listener.onComplete(true, object.getObjectId());
        } else {
            listener.onComplete(false, err2);
        }
    }
}
