package uk.co.deanwild.materialshowcaseview;

import android.content.Context;

/**
 * Stand-in for the MaterialShowcaseView library, which no registry here serves: only the one
 * member that this app calls. A single-use showcase is recorded as shown under its id in a private
 * preferences file; resetSingleUse forgets that record, so the showcase may show again.
 */
public class MaterialShowcaseView {

    static final String PREFS_NAME = "showcase_single_use";

    public static void resetSingleUse(Context context, String showcaseID) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(showcaseID).apply();
    }
}
