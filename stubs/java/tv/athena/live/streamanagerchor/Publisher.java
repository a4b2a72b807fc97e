// Stand-in for the host app's live SDK: the anchor's stream publisher.
package tv.athena.live.streamanagerchor;

public interface Publisher {
    enum VideoState {
        Stopped,
        Publishing
    }
}
