// Stand-in for the host app's SDK: IBaseCore, the marker every core interface extends.
package com.yymobile.core;

public interface IBaseCore {
}
