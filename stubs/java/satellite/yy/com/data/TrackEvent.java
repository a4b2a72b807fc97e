// Stand-in for the host app's tracking SDK: TrackEvent, one event to report.
package satellite.yy.com.data;

public class TrackEvent {

    private final int type;
    private String eventid;

    public TrackEvent(int type) {
        this.type = type;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    @Override
    public String toString() {
        return "TrackEvent{type=" + type + ", eventid=" + eventid + "}";
    }
}
