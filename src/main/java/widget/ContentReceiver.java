/*
 * Receives a content payload, such as content that an input method commits.
 */
package widget;

import inputcontent.ContentInfoWrapper;

public interface ContentReceiver {

    /**
     * Returns what was not consumed, or null when the whole payload was taken.
     */
    ContentInfoWrapper onReceiveContent(ContentInfoWrapper payload);

}
