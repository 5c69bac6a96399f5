/*
 * Resolves resources by name at runtime with getIdentifier and falls back when no resource of that
 * name exists; getString works through WAApplication.instance.
 */
package com.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galsaza.app.WAApplication;

/**
 * Looks up the app's resources by name.
 */
public class SkinResources {

    /** The string resource of that name, else the name itself. */
    public static String getString(String name) {
        Context context = WAApplication.instance;
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier gives 0 when nothing matches, so an unknown name comes back as the text
        // itself.
        return id != 0 ? context.getString(id) : name;
    }

    /** The drawable of that name, else the one of the given id, else null. */
    public static Drawable getDrawable(Context context, int id, String name) {
        int named = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (named != 0) {
            id = named;
        }
        // A matching name wins over the id. With no match and id 0, the result is null.
        return id != 0 ? context.getDrawable(id) : null;
    }
}
