/*
 * Static helpers over the system clipboard, each looking it up through the application context on
 * every call.
 */
package com.app.sportydy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.sportydy.SportApplication;

/** The system clipboard's text. */
public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    private static ClipboardManager manager() {
        return (ClipboardManager) SportApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static String getClipText() {
        ClipData clip = manager().getPrimaryClip();
        // No clip, no items, or a first item without text all give null.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) return null;
        return clip.getItemAt(0).getText().toString();
    }

    public static void clearClip() {
        // Replaces the clip with one whose label and text are empty, rather than leaving the last
        // copied text.
        manager().setPrimaryClip(ClipData.newPlainText("", ""));
    }

    public static void copy(String text) {
        manager().setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
