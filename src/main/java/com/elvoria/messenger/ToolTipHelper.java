package com.elvoria.messenger;

/**
 * Helper for the tool tips over views tagged with R.id.tool_tip_hint. The preview screens make one
 * and call nothing on it yet.
 */
public class ToolTipHelper {
}
