/*
 * Replaces the active composition with the stored text, or the selection when compositionStart is
 * -1. The inserted text is marked as the new composition, and then a collapsed cursor is placed
 * relative to it, clamped to the buffer length.
 */
package unnamed;

/**
 * A command to enter new composing text. This will replace the current composing text if it exists.
 */
public final class SetComposingTextEdit implements TextEditOp {

    public final TextValue text;
    public final int newCursorPosition;

    public SetComposingTextEdit(String text, int newCursorPosition) {
        this.text = new TextValue(text);
        this.newCursorPosition = newCursorPosition;
    }

    @Override
    public final void applyTo(TextEditBuffer fi) {
        {
            int currComposingStart = fi.compositionStart;
            int currComposingEnd = fi.compositionEnd;
            String textToSet = text.text;

            if (currComposingStart != -1) {
                fi.replace(textToSet, currComposingStart, currComposingEnd);
                // Empty text only deletes the old range and sets no new composition; otherwise the
                // composition spans from start to start plus the text length, so start 3 with
                // "abc" gives 3..6.
                if (textToSet.length() > 0) {
                    int newComposingStart = currComposingStart;
                    int newComposingEnd = newComposingStart + textToSet.length();
                    fi.setComposition(newComposingStart, newComposingEnd);
                }
            } else {
                int sel = fi.selectionStart;
                int cursor = fi.selectionEnd;
                fi.replace(textToSet, sel, cursor);
                if (textToSet.length() > 0) {
                    int newCompositionStart = sel;
                    int newCompositionEnd = newCompositionStart + textToSet.length();
                    fi.setComposition(newCompositionStart, newCompositionEnd);
                }
            }
        }
        int newCursor;
        {
            // The base is the cursor when the selection is collapsed, else -1. A positive
            // newCursorPosition counts from the base, and a non-positive one from the base minus
            // the text length. With base 6 and text "abc", position 1 gives 6, position 0 gives 3,
            // and position -10 gives -7, which coerceIn raises to 0.
            int cursor = fi.selectionStart == fi.selectionEnd ? fi.selectionEnd : -1;
            if (newCursorPosition > 0) {
                newCursor = cursor + newCursorPosition - 1;
            } else {
                newCursor = cursor + newCursorPosition - text.text.length();
            }
            int coercedCursor = KeyedValues.coerceIn(newCursor, 0, ((TextStore) fi.textStore).length());
            fi.setSelection(coercedCursor, coercedCursor);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Equality and hashCode both use the text string and newCursorPosition, so equal commands
        // hash alike.
        if (this == other) return true;
        if (!(other instanceof SetComposingTextEdit)) return false;
        return (IntrinsicsHelper.areEqual(text.text, ((SetComposingTextEdit) other).text.text)
                && newCursorPosition == ((SetComposingTextEdit) other).newCursorPosition);
    }

    @Override
    public final int hashCode() {
        return text.text.hashCode() * 31 + newCursorPosition;
    }

    @Override
    public final String toString() {
        return "SetComposingTextCommand(text='"
                + text.text
                + "', newCursorPosition=" + newCursorPosition + ')';
    }
}
