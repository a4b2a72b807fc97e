// Stand-in for the host app's plug-in framework: the manager that loads plug-ins.
package com.yy.android.small.pluginbase;

public interface IPluginManager {
}
