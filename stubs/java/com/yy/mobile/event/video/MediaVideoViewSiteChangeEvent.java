// Stand-in for the host app: posted on RxBus when the room's video views move.
package com.yy.mobile.event.video;

public class MediaVideoViewSiteChangeEvent {
}
