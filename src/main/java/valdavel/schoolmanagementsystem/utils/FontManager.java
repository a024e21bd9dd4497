/*
 * Static helpers that load a typeface from the app's assets and walk a view tree in two ways. One
 * walk applies a typeface to TextViews inside subtrees tagged "font"; the other checks that
 * EditTexts inside subtrees tagged "nonEmpty" are filled in. Both recurse only into children whose
 * subtree contains the tag, because findViewWithTag matches the view itself or any descendant.
 */
package valdavel.schoolmanagementsystem.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class FontManager {

    /**
     * Asset paths relative to the assets folder, meant to be passed as the font argument of
     * getTypeface.
     */
    public static final String ROOT = "Roots/",
            FONTAWESOME = ROOT + "fontawesome-webfont.ttf";

    public static Typeface getTypeface(Context context, String font) {
        return Typeface.createFromAsset(context.getAssets(), font);
    }

    public static void markAsIconContainer(View v, Typeface typeface) {
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            Log.e("tagfield", vg.getChildCount() + "");
            for (int i = 0; i < vg.getChildCount(); i++) {

                View child = vg.getChildAt(i);


                // A leaf TextView is reached only if it carries the "font" tag itself; untagged
                // siblings keep their typeface.
                if (child.findViewWithTag("font") != null) {
                    markAsIconContainer(child, typeface);
                }
            }

        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);

        }

    }

    public static String emptyEditTextCheck(View v) {
        // Returns "pass" or "fail"; a leaf that is neither a ViewGroup nor an EditText passes.
        String result="pass";
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                Log.e("viewGroup", "repeating " + i);
                View child = vg.getChildAt(i);


                View editText = child.findViewWithTag("nonEmpty");

                if (editText != null) {
                    result = emptyEditTextCheck(child);

                    if (result.equals("fail")) {
                        // Stops at the first empty field, so with two tagged empty EditTexts only
                        // the first one shows the error.
                        break;
                    }

                }
            }

        } else if (v instanceof EditText) {
            EditText e = (EditText) v;
            // Only exactly empty text fails; a field holding just spaces passes.
            if (e.getText().toString().equals("")) {
                e.setError("Empty field");
                return "fail";
            }

        }

        return result;

    }
}
