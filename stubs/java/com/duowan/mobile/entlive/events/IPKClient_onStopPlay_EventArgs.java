// Stand-in for the host app: posted on RxBus when the anchor stops the simple-version PK.
package com.duowan.mobile.entlive.events;

public class IPKClient_onStopPlay_EventArgs {
}
