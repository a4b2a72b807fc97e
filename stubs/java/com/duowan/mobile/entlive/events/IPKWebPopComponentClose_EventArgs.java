// Stand-in for the host app: posted on RxBus when a PK web popup closes.
package com.duowan.mobile.entlive.events;

public class IPKWebPopComponentClose_EventArgs {
}
