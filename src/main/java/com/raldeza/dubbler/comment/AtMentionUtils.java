package com.raldeza.dubbler.comment;

import android.text.Selection;

public class AtMentionUtils {

	public static int getSelectionStart(CharSequence source, int retainStart){
		return Selection.getSelectionStart(source);
	}
	
	private static boolean isMentionChar(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || (c == '_');
	}
	
	/**
	 * To find the start position of the mention
	 * @param target source string
	 * @param position current selection position
	 * @return position of the '@' that starts the mention, or position if there is none
	 */
    public static int findMentionStart(CharSequence target, int position) {
        // With a null target or a position past the end, position is returned unchanged.
        if (target != null && target.length() >= position) {
            int position2 = position;
            // Walks left over letters, digits and underscores and stops at an '@' or any other
            // character.
            while (position2 > 0) {
                // Reach '@'
                if (target.charAt(position2 - 1) == '@') {
                    break;
                }
                // Reach a character that cannot be part of a mention
                if (!isMentionChar(target.charAt(position2 - 1))) {
                    break;
                }
                position2--;
            }
            // Start with '@'
            if (position2 > 0 && target.charAt(position2 - 1) == '@') {
                // Returns the index of the '@'. For "hi @bob" at 7 the result is 3.
                return position2 - 1;
            }
            if (position2 != 0 && isMentionChar(target.charAt(position2 - 1))) {
            	return position2;
            }
        }
        // Without an '@' before the word, the original position comes back, so "bob" at 3 returns
        // 3.
        return position;
    }

}
