package com.elvoria.messenger;

/**
 * Helper for the hints shown over views tagged with R.id.tool_tip_hint. The screens only create
 * it; no hint is shown yet.
 */
public class ToolTipHelper {
}
