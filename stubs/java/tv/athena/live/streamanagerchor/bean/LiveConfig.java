// Stand-in for the host app's live SDK: one video configuration (resolution, rate) of a publisher.
package tv.athena.live.streamanagerchor.bean;

public class LiveConfig {
}
