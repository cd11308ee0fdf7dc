package com.elvoria.messenger;

/**
 * Tool tips over the views a screen tags with R.id.tool_tip_hint (the tag holds the hint's text).
 * Screens only create it so far; none asks it to show a hint.
 */
public class ToolTipHelper {
}
