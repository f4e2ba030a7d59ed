/*
 * Stand-in for com.jay.widget.StickyHeaders (sticky-headers layout manager library), which no registry
 * here serves. The adapter tells which positions are section headers.
 */
package com.jay.widget;

public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
