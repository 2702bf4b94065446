package com.obvifen.plugin_interface;

import com.obvifen.sdk.core.plugin.IPlugin;

/** The plugin the SDK drives; with no channel plugin linked in, every hook is IPlugin's no-op (the "empty plugin"). */
public class PluginManager extends IPlugin {
}
