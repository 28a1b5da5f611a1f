/*
 * Hands a content payload to a receiver.
 */
package content;

import inputcontent.ContentInfoWrapper;

import widget.ContentReceiver;

public final class ContentCompat {

    /**
     * Returns the part of the payload that the receiver did not consume, or null when it took all.
     */
    public static ContentInfoWrapper performReceiveContent(ContentReceiver receiver, ContentInfoWrapper payload) {
        return receiver.onReceiveContent(payload);
    }

}
