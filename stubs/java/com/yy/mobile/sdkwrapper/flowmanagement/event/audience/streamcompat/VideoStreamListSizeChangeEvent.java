// Stand-in for the host app's media SDK: posted on RxBus when the number of video streams changes.
package com.yy.mobile.sdkwrapper.flowmanagement.event.audience.streamcompat;

public class VideoStreamListSizeChangeEvent {
}
