/*
 * Concatenates the timestamp, the user id, a fixed salt and the session into one check string,
 * appending fixed suffixes for short inputs.
 */
package com.ralmevia.track;

public class TrackSignatureBuilder {

    public static String buildSignString(long what, String who, String session) {
        StringBuilder signBuilder = new StringBuilder();

        signBuilder.append(what);
        signBuilder.append(who);

        signBuilder.append("CHK_SALT_PLACEHOLDER");
        signBuilder.append(session);

        String timeStr = String.valueOf(what);
        // For what = 123 the text "123" has 3 characters, so the first suffix is appended. A
        // 13-digit value appends nothing. A negative value counts its minus sign.
        if (timeStr.length() < 10)
            signBuilder.append("ooooooonnnnuuuyyyyyy");
        if (who.length() < 5)
            signBuilder.append("nnnnnnnshuashuashsushsh");

        return signBuilder.toString();
    }
}
