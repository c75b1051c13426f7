package com.quatara.footish.widget.indicator.model;

/**
 * Position of one pager title, handed to an indicator. Nothing in the app fills it in yet.
 */
public class PositionData {
}
